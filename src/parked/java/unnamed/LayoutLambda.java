/*
 * Holds a modifier, width, rate and two flags, and on each invoke with a composer passes them to
 * LayoutComposables.render.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class LayoutLambda
extends CompletionHandlerBase
implements Function2 {
    public final byte $changed;
    public final byte $changed1;
    public final UiModifier $modifier;
    public final long $rate;
    public final float $width;

    public LayoutLambda(UiModifier modifier, float width, long rate, int changed, int changed1) {
        super(2);
        this.$modifier = modifier;
        this.$width = width;
        this.$rate = rate;
        // Flags are narrowed to a byte, so only the low eight bits survive; for example 300 is
        // stored as 44.
        this.$changed = (byte)changed;
        this.$changed1 = (byte)changed1;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Number)object2).intValue();
        // The incoming int is ignored. The captured flags, with bit 0 set, are updated and passed
        // to render instead.
        int changed = ChangedFlags.update(this.$changed | 1);
        // Passed on as captured, without the bit-0 change applied to the first flag.
        byte changed1 = this.$changed1;
        LayoutComposables.render(this.$modifier, this.$width, this.$rate, composer, changed, changed1);
        return Unit.INSTANCE;
    }
}
