// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a node's compound-key update,
// and Compose's node Updater under the names the node card calls (only the measure policy reaches the view).
package unnamed;

public class NodeUpdater {
    public static void setValue(fw composer, NodeSetter setter, Object value) {
        FlowReader.set(composer, setter, value);
    }

    /**
     * Empty body, where Compose's Updater applies the setter to the node.
     */
    public static void setInt(fw composer, Object keyHash, NodeSetter setter) {
    }

    public static void setReconcile(fw composer, NodeUpdater update) {
    }
}
