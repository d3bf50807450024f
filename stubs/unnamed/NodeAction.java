// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a node's compound-key update under another name.
package unnamed;

public class NodeAction extends NodeUpdater {
}
