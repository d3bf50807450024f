/*
 * Two-argument function that reruns oc2.e with the stored timestamp, content, inner function and
 * flags, using the first argument as an fw; the second argument is ignored.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposingBlock extends q11 implements Function2 {
    public final long timestamp;
    public final ps2 content;
    public final Function2 inner;
    public final int flags;

    public RecomposingBlock(long timestamp, ps2 state, Function2 inner, int flags) {
        super(2);

        this.timestamp = timestamp;
        this.content = state;
        this.inner = inner;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        var composer = (fw) p1;

        // Bit 0 is forced on before nk0.X, so flags 6 becomes 7.
        var changed = nk0.X(flags | 1);
        oc2.e(timestamp, content, inner, composer, changed);

        return Unit.INSTANCE;
    }
}
