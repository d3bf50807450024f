// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the row measure policy factory under another name.
package unnamed;

public final class Row {
    private Row() {
    }

    public static RowMeasurePolicy a(Object arrangement, VerticalAlignment alignment, fw composer, int changed) {
        // All arguments are ignored.
        return new RowMeasurePolicy();
    }
}
