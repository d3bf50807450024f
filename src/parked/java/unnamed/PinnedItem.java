/*
 * Reference-counts pins on an item and keeps it in the owner's d collection while its count is
 * above zero. The first pin also pins the item held in parentState and remembers it. The release
 * that brings the count to zero removes the item and releases that remembered parent, so a parent
 * stays pinned while any pinned child holds it.
 */
package unnamed;

public final class PinnedItem {

    public final Object key;

    public final d41 owner;

    public int index;

    public final gs1 parentState;

    public int pinCount;

    public PinnedItem pinnedParent;

    public boolean disposed;

    public PinnedItem(
        Object key, d41 owner
    ) {
        this.key = key;
        this.owner = owner;
        index = -1;
        parentState = nk0.D(null);
    }

    public final PinnedItem pin() {
        if (disposed) {
            tw0.c("Pin should not be called on an already disposed item ");
        }
        if (pinCount == 0) {
            owner.d.add(this);
            gs1 state = parentState;
            PinnedItem parent = (PinnedItem) state.getValue();
            if (parent != null) {
                parent.pin();
            } else {
                parent = null;
            }
            // The parent is captured at the first pin, so a later change to parentState does not
            // change which parent the final release lets go.
            pinnedParent = parent;
        }
        pinCount++;
        return this;
    }

    public final void release() {
        // After disposal, release does nothing, leaving pinCount and the remembered parent as they
        // are.
        if (!disposed) {
            if (!(pinCount > 0)) {
                tw0.c("Release should only be called once");
            }
            int i = pinCount - 1;
            pinCount = i;
            if (i == 0) {
                owner.d.remove(this);
                PinnedItem parent = pinnedParent;
                if (parent != null) {
                    parent.release();
                }
                pinnedParent = null;
            }
        }
    }
}
