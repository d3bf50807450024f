// Stand-in for Compose's compound-key update of a node.
package unnamed;

public final class f6 extends NodeUpdater {
}
