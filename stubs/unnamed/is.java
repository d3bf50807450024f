// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Color.copy(alpha) under another name.
package unnamed;

public final class is {
    /** Color.Black, packed. */
    public static final long b = 0xFF000000L << 32;

    private is() {
    }

    public static long b(float alpha, long color) {
        return Colors.withAlpha(alpha, color);
    }
}
