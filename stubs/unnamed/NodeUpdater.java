// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a node's compound-key update.
package unnamed;

public class NodeUpdater {
}
