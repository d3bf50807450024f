/*
 * Holds one window-inset type, identified by a short tag and a display name, as observable state:
 * the current inset values and a visibility flag. update copies both from a snapshot when the type
 * mask selects this tag; the edge getters read the stored value and ignore density and layout
 * direction. Equality and hash use only the tag.
 */
package unnamed;

public final class InsetsImpl implements InsetsProvider {
    public final String name;
    public final short tag;
    public final ParcelableSnapshotMutableState metricsState;
    public final ParcelableSnapshotMutableState enabledState;

    public InsetsImpl(int i, String name) {
        // Narrowed to short, so only the low 16 bits are kept as the tag used for masks, equality
        // and hashing.
        this.tag = (short) i;
        this.name = name;
        // Starts at InsetsValue.NONE and enabled until the first update.
        this.metricsState = Objects2.mutableStateOf(InsetsValue.NONE);
        this.enabledState = Objects2.mutableStateOf(Boolean.TRUE);
    }

    @Override
    public final int getBottom(Density density) {
        return ((InsetsValue) this.metricsState.getValue()).bottom;
    }

    @Override
    public final int getTop(Density density) {
        return ((InsetsValue) this.metricsState.getValue()).top;
    }

    @Override
    public final int getRight(Density density, LayoutDirection layoutDirection) {
        return ((InsetsValue) this.metricsState.getValue()).right;
    }

    @Override
    public final int getLeft(Density density, LayoutDirection layoutDirection) {
        return ((InsetsValue) this.metricsState.getValue()).left;
    }

    public final InsetsValue getInsets() {
        return (InsetsValue) this.metricsState.getValue();
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof InsetsImpl) && this.tag == ((InsetsImpl) obj).tag);
    }

    public final void setEnabled(boolean enabled) {
        this.enabledState.setValue(enabled);
    }

    // Applies the snapshot's values when the type mask is zero or includes this tag
    public final void update(WindowInsetsSnapshot snapshot, int typeMask) {
        short tag = this.tag;
        // Example: tag 8 with mask 9 (binary 1001) applies; with mask 6 (binary 0110) the method
        // returns early.
        if (typeMask != 0 && (typeMask & tag) == 0) {
            return;
        }
        InsetsValue insets = snapshot.impl.getInsets(tag);
        this.metricsState.setValue(insets);
        // Visibility of the same tag is written after the values.
        setEnabled(snapshot.impl.isVisible(tag));
    }

    public final int hashCode() {
        return this.tag;
    }

    public final String toString() {
        // Reads the state once per edge; output has the form name(left, top, right, bottom).
        return this.name + '(' + ((InsetsValue) this.metricsState.getValue()).left + ", " + ((InsetsValue) this.metricsState.getValue()).top + ", " + ((InsetsValue) this.metricsState.getValue()).right + ", " + ((InsetsValue) this.metricsState.getValue()).bottom + ')';
    }
}
