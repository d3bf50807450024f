/*
 * Captures the arguments of one ComposableFunctions.render call so it can be run later as a
 * two-argument lambda. When invoked with a composer and an int, it passes the stored values plus
 * that composer to render. super(2) declares the lambda's arity.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ComposableWrapper extends Lambda implements BiActionCallback {
    public final Function0 owner;
    public final ViewModifier modifier;
    public final boolean enabled;
    public final ColorSet colors;
    public final ShapeSet shapes;
    public final TextStyles typography;
    public final ComposableCallback callback;
    public final int flags;
    public final short extraFlags;

    public ComposableWrapper(Function0 owner, ViewModifier modifier, boolean enabled, ColorSet colors, ShapeSet shapes, TextStyles typography, ComposableCallback callback, int flags, int extraFlags) {
        super(2);

        this.owner = owner;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.shapes = shapes;
        this.typography = typography;
        this.callback = callback;
        this.flags = flags;
        // Narrowed to short, so only the low 16 bits of the passed int are kept.
        this.extraFlags = (short) extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        Composer currentComposer = (Composer) composer;
        ((Number) integer).intValue();

        // Sets the lowest bit of the stored flags before updateChangedFlags; for example, stored
        // flags 6 are passed in as 7.
        int changedFlags = ComposeFlags.updateChangedFlags(this.flags | 0x1);
        short extraFlags = this.extraFlags;

        ComposableFunctions.render(this.owner, this.modifier, this.enabled, this.colors, this.shapes, this.typography, this.callback, currentComposer, changedFlags, extraFlags);
        return Unit.INSTANCE;
    }
}
