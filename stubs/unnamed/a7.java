// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: HorizontalDivider (e) and a border shape (g).
package unnamed;

public final class a7 {
    public static final Shape g = new Shape();

    private a7() {
    }

    /**
     * Ignores modifier, unlike Material 3.
     */
    public static void e(ae1 modifier, float thickness, long color, fw composer, int changed, int defaults) {
        UiDefaults.divider(null, thickness, color, composer, changed, defaults);
    }
}
