// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the typography's local under another name.
package unnamed;

public final class FormatStyles {
    public static final FallbackScheme textStyles = fy2.a;

    private FormatStyles() {
    }
}
