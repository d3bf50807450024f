// Stand-in for Compose's Spacer: nothing is shown.
package unnamed;

public final class hl0 {
    private hl0() {
    }

    public static void f(fw composer, ae1 modifier) {
    }

    /** Material 3's Card: its content in a column of its own. */
    public static void h(ae1 modifier, boolean enabled, Object shape, Object colors, float elevation, float pressed, float border,
            boolean outlined, lu content, fw composer, int changed, int defaults) {
        if (composer.capture != null) {
            composer.content(content, 1);
            return;
        }
        composer.begin();
        composer.content(content, 1);
        composer.q(true);
    }
}
