// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the row measure policy factory under another name.
package unnamed;

public final class RowPolicies {
    private RowPolicies() {
    }

    public static MeasureScope measurePolicy(LaunchContract arrangement, MeasurePolicy alignment, fw composer, int changed) {
        // Arguments are ignored; each call builds a new policy.
        return new MeasureScope();
    }

    public static RowLayoutPolicy rowPolicy(SpacedArrangement arrangement, VerticalAlignment alignment, fw composer, int changed) {
        return new RowLayoutPolicy();
    }
}
