/*
 * Describes a shape-and-clip modifier as a value. create builds a ShapeNode from the two fields,
 * and update copies them into an existing node. equals and hashCode cover both fields, so the
 * framework can compare elements between compositions.
 */
package unnamed;

final class ShapeModifierElement extends ModifierNodeElement {
    public final boolean clip;
    public final ColorValue shape;

    public ShapeModifierElement(ColorValue shape, boolean z) {
        this.shape = shape;
        this.clip = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        ShapeModifierElement other = null;
        if (obj instanceof ShapeModifierElement) {
            other = (ShapeModifierElement) obj;
        }
        // The instanceof test fails for null and for other types, which leaves other null and
        // returns false.
        if (other == null || !this.shape.equals(other.shape) || this.clip != other.clip) {
            return false;
        }
        return true;
    }

    @Override
    public final ObserverBase create() {
        ShapeNode shapeNode = new ShapeNode();
        shapeNode.shape = this.shape;
        shapeNode.clip = this.clip;
        return shapeNode;
    }

    @Override
    public final void update(ObserverBase observerBase) {
        ShapeNode shapeNode = (ShapeNode) observerBase;
        shapeNode.shape = this.shape;
        shapeNode.clip = this.clip;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.clip) + (this.shape.hashCode() * 31);
    }
}
