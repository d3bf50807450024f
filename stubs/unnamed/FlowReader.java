// Stand-in for Compose's node Updater under its readable names.
package unnamed;

public final class FlowReader {
    private FlowReader() {
    }

    public static void update(fw composer, ec setter, Object value) {
        ni0.J(composer, setter, value);
    }

    public static void updateHash(fw composer, int keyHash, ec setter) {
    }

    public static void runUpdate(fw composer, f6 update) {
    }

    public static void set(fw composer, NodeSetter setter, Object value) {
        if (setter.policy) {
            composer.layout(value);
        }
    }

    public static void setKey(fw composer, Object keyHash, NodeSetter setter) {
    }

    /**
     * Empty here, so the update never reaches the node, unlike Compose's Updater.
     */
    public static void update(fw composer, NodeUpdater update) {
    }
}
