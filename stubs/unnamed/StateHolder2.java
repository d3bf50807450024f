// Stand-in for Compose's State under a readable name.
package unnamed;

public interface StateHolder2 {
    Object getValue();
}
