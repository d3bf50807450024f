// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a spaced vertical arrangement.
package unnamed;

public final class ShapeSpec {
    /**
     * Both arguments are ignored.
     */
    public ShapeSpec(float space, CornerStyle alignment) {
    }
}
