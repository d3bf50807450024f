// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a box measure policy under another name: the node becomes a FrameLayout.
package unnamed;

public final class BoxMeasurePolicy {
}
