// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the colour scheme's local under other names.
package unnamed;

public final class ThemeLocals {
    public static final FallbackScheme colors = os.a;
    /** The app theme's colour roles, as the node card reads them. */
    public static final ThemeLocal themeKey = new ThemeLocal(new AppTheme());

    private ThemeLocals() {
    }
}
