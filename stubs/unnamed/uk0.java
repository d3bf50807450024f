// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: FontWeight: g medium, h semi-bold, i bold.
package unnamed;

public final class uk0 {
    /**
     * These weights carry no numeric value, unlike Compose's FontWeight.
     */
    public static final uk0 g = new uk0();
    public static final uk0 h = new uk0();
    public static final uk0 i = new uk0();
}
