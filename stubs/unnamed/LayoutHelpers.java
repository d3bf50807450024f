// Stand-in for Jetpack Compose, which no reachable registry serves: the box measure policy factory
// under the name the node card calls: the node becomes a FrameLayout.
package unnamed;

public final class LayoutHelpers {
    private LayoutHelpers() {
    }

    /**
     * Both arguments are ignored, unlike Compose's box policy.
     */
    public static BoxMeasurePolicy boxPolicy(ColorValue alignment, boolean propagateMinConstraints) {
        return new BoxMeasurePolicy();
    }
}
