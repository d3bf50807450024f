// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a solid fill.
package unnamed;

public final class yi2 {
    /**
     * The colour is dropped, unlike Compose's SolidColor, which keeps it.
     */
    public yi2(long color) {
    }
}
