// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: MaterialTheme.colors and .typography under other names.
package unnamed;

public final class ThemeAccess {
    private ThemeAccess() {
    }

    public static ThemeColors colors(fw composer) {
        return (ThemeColors) composer.k(os.a);
    }

    public static TextStyles typography(fw composer) {
        return (TextStyles) composer.k(fy2.a);
    }
}
