// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: HorizontalDivider (e) and a border shape (g).
package unnamed;

public final class a7 {
    public static final Shape g = new Shape();

    private a7() {
    }

    public static void e(Modifier modifier, float thickness, long color, fw composer, int changed, int defaults) {
        UiDefaults.divider(modifier, thickness, color, composer, changed, defaults);
    }
}
