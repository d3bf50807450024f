/*
 * Supplies a column measure policy and a remembered Spec for a size and shape, falling back to one
 * shared default Spec when both match the defaults.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class SpecHolder {
    public static final Spec defaultSpec = new Spec(Defaults.DEFAULT_SIZE, Strings2.DEFAULT_SHAPE);

    /** The column measure policy with an arrangement and a horizontal alignment. */
    public static final SpringSimulations measurePolicy(Object arrangement, Easing alignment, fw composer, int changed) {
        // The arguments are ignored, and each call returns a new SpringSimulations.
        return new SpringSimulations();
    }

    /**
     * When both match the defaults, returns defaultSpec. Otherwise it reuses the object from
     * composer.M(), unless a change was flagged or M returned zv.a; in that case it builds a new
     * Spec and passes it to composer.j0.
     */
    public static final Spec rememberSpec(zg size, hk shape, fw composer, int i) {
        if (!Intrinsics.areEqual(size, Defaults.DEFAULT_SIZE) || !shape.equals(Strings2.DEFAULT_SHAPE)) {
            composer.Y(-1446550657);
            // Bits of i tell whether size and shape are already known to have changed.
            boolean sizeChanged = (((i & 0xe) ^ 6) > 4 && composer.g(size)) || (i & 6) == 4;
            // For size, an i & 0xe of 0 or 8 asks composer.g, 4 counts as changed outright, and 2
            // or 6 counts as unchanged. Shape follows the same pattern in bits 0x70.
            boolean shapeChanged = (((i & 0x70) ^ 0x30) > 32 && composer.g(shape)) || (i & 0x30) == 32;
            boolean changed = sizeChanged | shapeChanged;
            Object next = composer.M();
            if (changed || next == zv.a) {
                next = new Spec(size, shape);
                composer.j0(next);
            }
            Spec spec = (Spec) next;
            composer.q(false);
            return spec;
        }
        composer.Y(-1446604504);
        composer.q(false);
        return defaultSpec;
    }
}
