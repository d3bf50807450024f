// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Color.copy(alpha) on packed colours, and Color.Transparent.
package unnamed;

public final class Colors {
    public static final long transparent = 0L;

    private Colors() {
    }

    public static long withAlpha(float alpha, long color) {
        long argb = color >>> 32;
        return ((argb & 0xFFFFFFL) | ((long) Math.round(alpha * 255) << 24)) << 32;
    }
}
