// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the node factory and property setters under other names.
package unnamed;

public final class NodeUpdaters {
    public static final NodeFactory constructor = NodeSetters.factory;
    public static final ComposeNodeKey setMeasurePolicy = new ComposeNodeKey(true);
    public static final ComposeNodeKey setLocalMap = new ComposeNodeKey(false);
    public static final ComposeNodeKey setKeyHash = new ComposeNodeKey(false);
    public static final ComposeNodeKey setModifier = new ComposeNodeKey(false);
    public static final NodeAction applyNode = new NodeAction();

    private NodeUpdaters() {
    }
}
