// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the colour scheme's local under another name.
package unnamed;

public final class ThemeLocals {
    public static final FallbackScheme colors = os.a;

    private ThemeLocals() {
    }
}
