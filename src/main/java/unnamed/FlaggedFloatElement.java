/*
 * Holds a float and an on/off flag as a modifier element that creates a FlaggedFloatNode carrying
 * both values and later pushes them into an existing node; equality and hashing use both fields,
 * so two elements with the same pair count as equal.
 */
package unnamed;

public final class FlaggedFloatElement
extends ModifierNodeElement {
    public final boolean enabled;
    public final float value;

    public FlaggedFloatElement(float value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FlaggedFloatElement)) {
            object = null;
        }
        if (object == null) {
            return false;
        }
        if (this.value == ((FlaggedFloatElement)object).value && this.enabled == ((FlaggedFloatElement)object).enabled) {
            return true;
        }
        return false;
    }

    @Override
    public final ElementNode create() {
        FlaggedFloatNode node = new FlaggedFloatNode();
        node.value = this.value;
        node.enabled = this.enabled;
        return node;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled) + (Float.hashCode(this.value) * 31);
    }

    @Override
    public final void update(ElementNode elementNode) {
        // The node passed in must be a FlaggedFloatNode, normally one made by create; any other
        // node type fails here with ClassCastException.
        FlaggedFloatNode node = (FlaggedFloatNode)elementNode;
        node.value = this.value;
        node.enabled = this.enabled;
    }
}
