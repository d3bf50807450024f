// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the box measure policy factory under another name.
package unnamed;

public final class Lists {
    private Lists() {
    }

    /**
     * Both arguments are ignored, unlike Compose's box policy.
     */
    public static BoxMeasurePolicy boxPolicy(ColorValue alignment, boolean propagateMinConstraints) {
        return new BoxMeasurePolicy();
    }
}
