// Stand-in for Compose's Spacer: nothing is shown.
package unnamed;

public final class hl0 {
    private hl0() {
    }

    public static void f(fw composer, ae1 modifier) {
    }
}
