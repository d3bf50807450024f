// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a column measure policy under another name: the node becomes a
// vertical LinearLayout.
package unnamed;

public final class SpringSimulations extends xs {
}
