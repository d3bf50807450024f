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

    private NodeSetters() {
    }
}
