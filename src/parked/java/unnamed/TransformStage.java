/*
 * Passes each rect to transformer.e, then returns that same rect.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class TransformStage extends ix0 {
    public Function1 transformer;

    @Override
    public final w33 O0(w33 rect) {
        this.transformer.e(rect);
        return rect;
    }
}
