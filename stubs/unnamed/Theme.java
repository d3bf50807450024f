// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the colour scheme's local under another name.
package unnamed;

public final class Theme {
    public static final FallbackScheme LocalColors = os.a;

    private Theme() {
    }
}
