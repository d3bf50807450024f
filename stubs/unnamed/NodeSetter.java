// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a node property setter: the measure-policy one chooses the node's layout.
package unnamed;

public class NodeSetter {
    final boolean policy;

    NodeSetter(boolean policy) {
        this.policy = policy;
    }
}
