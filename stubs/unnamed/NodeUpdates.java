// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the key-hash update of a node under another name.
package unnamed;

public final class NodeUpdates {
    private NodeUpdates() {
    }

    public static void setKeyAndUpdate(int keyHash, fw composer, NodeSetter setter, fw composer2, NodeUpdater update) {
    }
}
