// Stand-in for Jetpack Compose, which no reachable registry serves: ScrollState, which the views ignore.
package unnamed;

public final class ScrollPosition {
}
