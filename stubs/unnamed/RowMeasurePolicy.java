// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a row measure policy under another name: the node becomes a horizontal
// LinearLayout.
package unnamed;

public final class RowMeasurePolicy extends j62 {
}
