/*
 * Stores a fixed set of arguments at construction. When invoked with a Composer, it passes them to
 * ComposeRuntime.call along with that composer and returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {

    public final String label;
    public final ComposableState state;
    public final ComposableHandler handler;
    public final byte flags;
    public final boolean enabled;
    public final int count;
    public final boolean visible;
    public final int index;
    public final short mask;

    /**
     * byte_ and short_ are narrowed to their low 8 and 16 bits, so 300 becomes 44 as a byte. Any
     * nonzero boolInt_ makes visible true.
     */
    public ComposableInvoker(String str_, ComposableState compState, ComposableHandler compHandler, int byte_, boolean bool_, int int_, int boolInt_, int int_1_, int short_) {
        label = str_;
        state = compState;
        handler = compHandler;
        flags = (byte) byte_;
        enabled = bool_;
        count = int_;
        visible = boolInt_ != 0;
        index = int_1_;
        mask = (short) short_;
    }

    @Override
    public final Object invoke(Object composerObj, Object intObj) {
        Composer composer = (Composer) composerObj;
        int newIndex_ = index;
        // The lowest bit of index is set before Objects2.roundUp, so an index of 4 enters roundUp
        // as 5.
        int newIndex2 = Objects2.roundUp(newIndex_ | 1);
        String label_ = label;
        ComposableState state_ = state;
        ComposableHandler handler_ = handler;
        byte flags_ = flags;
        boolean enabled_ = enabled;
        int count_ = count;
        boolean visible_ = visible;
        short mask_ = mask;
        // visible goes back to the call as 1 or 0.
        ComposeRuntime.call(label_, state_, handler_, flags_, enabled_, count_, visible_ ? 1 : 0, composer, newIndex2, mask_);
        return Unit.INSTANCE;
    }
}
