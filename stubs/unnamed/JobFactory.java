// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the node Updater under another name.
package unnamed;

public final class JobFactory {
    private JobFactory() {
    }

    public static void set(fw composer, NodeSetter setter, Object value) {
        FlowReader.set(composer, setter, value);
    }

    public static void setHash(fw composer, Object keyHash, NodeSetter setter) {
    }

    /**
     * Empty here, unlike Compose's Updater.
     */
    public static void apply(fw composer, NodeUpdater update) {
    }
}
