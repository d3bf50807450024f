/*
 * Keeps a newest-first chain of Positions, with head pointing at the latest, and caps the chain by
 * accumulated text length. Appending a position whose text matches the head's overwrites the head
 * in place. A different text pushes a new head, clears tail and adds the text's length to
 * totalLength.
 */
package unnamed;

public final class PathHistory {
    public SharedFlowState head;

    public SharedFlowState tail;

    public int totalLength;

    public Long lastId;

    public boolean dirty;

    public final void append(Position position) {
        RichText node = position.content;
        this.dirty = false;
        if (!position.equals(this.head != null ? (Position) this.head.value : null)) {
            String text = node.text;
            SharedFlowState sharedFlowState = this.head;
            if (RuntimeChecks.areEqual(text, sharedFlowState != null ? ((Position) sharedFlowState.value).content.text : null)) {
                if (sharedFlowState != null) {
                    sharedFlowState.value = position;
                    return;
                }
                return;
            }
            this.head = new SharedFlowState(sharedFlowState, position, (byte) 12);
            this.tail = null;
            int total = this.totalLength + node.text.length();
            this.totalLength = total;
            // totalLength is not lowered when the oldest entry is dropped, so once it passes
            // 100000 every later push also drops one entry.
            if (total > 100000) {
                SharedFlowState entry = this.head;
                SharedFlowState second = entry != null ? (SharedFlowState) entry.next : null;
                if (second != null) {
                    // Walk to the entry before the oldest one, then drop the oldest
                    while (true) {
                        // Example: for A→B→C the walk stops at B and cuts C, leaving A→B. A chain
                        // of a single entry is never cut.
                        SharedFlowState following = entry != null ? (SharedFlowState) entry.next : null;
                        if ((following != null ? (SharedFlowState) following.next : null) == null) {
                            break;
                        }
                        entry = (SharedFlowState) entry.next;
                    }
                    if (entry != null) {
                        entry.next = null;
                    }
                }
            }
        }
    }
}
