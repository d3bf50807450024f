// Stand-in for Compose's MutableState under a readable name.
package unnamed;

public interface MutableCell extends StateHolder2 {
    void setValue(Object value);
}
