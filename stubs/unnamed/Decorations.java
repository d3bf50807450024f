// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a list row's shape, and HorizontalDivider under another name.
package unnamed;

public final class Decorations {
    public static final Shape rowShape = new Shape();

    private Decorations() {
    }

    public static void divider(Modifier modifier, float thickness, long color, fw composer, int changed, int defaults) {
        UiDefaults.divider(modifier, thickness, color, composer, changed, defaults);
    }
}
