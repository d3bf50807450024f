// Stand-in for Jetpack Compose, which no reachable registry serves: a row measure policy under the
// name the node card gives it: the node becomes a horizontal LinearLayout.
package unnamed;

public final class RowLayoutPolicy extends j62 {
}
