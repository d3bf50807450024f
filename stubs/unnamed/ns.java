// Stand-in for Material 3's ColorScheme: colours packed as Compose packs sRGB (ARGB in the high 32
// bits). a primary, o on-background, q on-surface, s on-surface-variant.
package unnamed;

/**
 * Fixed colours here; Material 3's ColorScheme takes them as constructor arguments.
 */
public final class ns extends ThemeColors {
    public final long a = 0xFF1565C0L << 32;
    public final long o = 0xFF1B1B1FL << 32;
    public final long q = 0xFF1B1B1FL << 32;
    public final long s = 0xFF45464FL << 32;
    public final long r = 0xFFE1E2ECL << 32;
    public final long B = 0xFFC5C6D0L << 32;
    public final long d = 0xFF1B1B1FL << 32;

    /** The ARGB colour of a packed one, or null when it is unspecified. */
    static Integer argb(long color) {
        return color == 0L ? null : (int) (color >>> 32);
    }
}
