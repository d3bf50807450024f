/*
 * Holds an observable index window, computed once from the initial index, and exposes it as this
 * holder's value.
 */
package unnamed;

public final class PagerRangeState implements StateHolder2 {
    public final ObservableState rangeState;
    public int initialIndex;

    public PagerRangeState(int i) {
        // Range around the initial index, aligned to multiples of 30
        int i2 = i / 30 * 30;
        // For i = 75: i2 = 60 and the call is range(0, 190), because 60-100 is clamped to 0. For i
        // = 250: i2 = 240, giving range(140, 370).
        IntSpan range = RangeUtils.range(Math.max(i2 - 100, 0), i2 + 130);
        this.rangeState = new ObservableState(range, LaunchContract.DEFAULT);
        this.initialIndex = i;
    }

    @Override
    public final Object getValue() {
        return (IntSpan) this.rangeState.getValue();
    }
}
