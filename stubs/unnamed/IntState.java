// Stand-in for Compose's MutableIntState.
package unnamed;

public final class IntState {
    /**
     * A plain field, so a set here triggers no recomposition, unlike Compose's MutableIntState,
     * whose reads and writes snapshots track.
     */
    private int value;

    public IntState(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
