// Stand-in for Compose's ComposeUiNode companion holder under its readable name.
package unnamed;

public final class NodeFactory {
    NodeFactory() {
    }

    public static final Object COMPANION = wv.b;

}
