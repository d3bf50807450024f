// Stand-in for Jetpack Compose, which no reachable registry serves: MutableState under the name the node card gives it.
package unnamed;

public interface MutableValue {
    Object getValue();

    void setValue(Object value);
}
