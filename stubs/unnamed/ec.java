// Stand-in for a Compose node property setter; the measure policy one chooses the node's layout.
package unnamed;

public final class ec {
    final boolean policy;

    ec(boolean policy) {
        this.policy = policy;
    }
}
