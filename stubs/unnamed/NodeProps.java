// Stand-in for Compose's ComposeUiNode companion under the names the node card calls: the node
// factory and its property setters; the measure-policy setter chooses the node's layout.
package unnamed;

public final class NodeProps {
    public static final NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
    public static final NodeSetter measurePolicy = NodeSetters.policySetter;
    public static final NodeSetter compositionContext = NodeSetters.localsSetter;
    public static final NodeSetter compositeKeyHash = NodeSetters.hashSetter;
    public static final NodeSetter modifierKey = NodeSetters.modifierSetter;
    public static final NodeUpdater reconcileBlock = NodeSetters.hashUpdater;

    private NodeProps() {
    }
}
