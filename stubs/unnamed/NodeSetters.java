// Stand-in for Compose's ComposeUiNode companion under its readable names: the node factory and
// its property setters; the policy setter chooses the node's layout.
package unnamed;

public final class NodeSetters {
    public static final NodeConstructor CONSTRUCTOR = new NodeConstructor();
    public static final ec SET_POLICY = vv.e;
    public static final ec SET_LOCALS = vv.d;
    public static final ec SET_HASH = vv.f;
    public static final ec SET_MODIFIER = vv.c;
    public static final f6 ON_ATTACH = vv.g;
    public static final NodeFactory factory = new NodeFactory();
    public static final NodeSetter policySetter = vv.e;
    public static final NodeSetter localsSetter = vv.d;
    public static final NodeSetter hashSetter = vv.f;
    public static final NodeSetter modifierSetter = vv.c;
    public static final NodeUpdater hashUpdater = vv.g;

    private NodeSetters() {
    }
}
