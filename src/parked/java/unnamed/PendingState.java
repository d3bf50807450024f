/*
 * Mutable bookkeeping tied to one owner: a slot buffer, a count, a token, and start and end
 * indices that begin at -1.
 */
package unnamed;

public final class PendingState {
    public final SlotBuffer buffer = new SlotBuffer((byte)15);
    public int count;
    public int endIndex = -1;
    public final StateOwner owner;
    public int startIndex = -1;
    public GroupToken token;

    public PendingState(StateOwner composerImpl) {
        this.owner = composerImpl;
    }
}
