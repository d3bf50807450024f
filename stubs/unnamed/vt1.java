// Stand-in for Compose's CompositionLocalMap of a node.
package unnamed;

public final class vt1 extends LocalsMap {
    static final vt1 EMPTY = new vt1();
}
