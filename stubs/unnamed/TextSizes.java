// Stand-in for Jetpack Compose, which no reachable registry serves: TextUnit's sp, under the name the node card calls.
package unnamed;

public final class TextSizes {
    private TextSizes() {
    }

    public static long sp(int value) {
        // Returns the raw number, not Compose's packed sp.
        return value;
    }
}
