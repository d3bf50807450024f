// Stand-in for a Compose node property setter; the measure policy one chooses the node's layout.
package unnamed;

public final class ec extends NodeSetter {
    ec(boolean policy) {
        super(policy);
    }
}
