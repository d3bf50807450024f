/*
 * Holds a width and a height. f creates a cz2 node carrying them as r and s, and g writes the same
 * pair onto a given node.
 */
package unnamed;

final class SizeModifierElement extends ee1 {
    public final float width;
    public final float height;

    public SizeModifierElement(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof SizeModifierElement) {
            SizeModifierElement wrapContentElement = (SizeModifierElement)other;
            float wDiff = wrapContentElement.width;
            // Widths and heights are compared through l80.b, while hashCode uses Float.hashCode.
            return l80.b(this.width, wDiff) && l80.b(this.height, wrapContentElement.height);
        } else {
            return false;
        }
    }

    @Override
    public final zd1 f() {
        var cz = new cz2();
        cz.r = width;
        cz.s = height;
        return cz;
    }

    @Override
    public final void g(zd1 node) {
        cz2 cz = (cz2)node;
        cz.r = width;
        cz.s = height;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.width) * 31 + Float.hashCode(this.height);
    }
}
