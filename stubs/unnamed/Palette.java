// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the colour scheme under another name, with the roles the rate table
// uses; colours packed as Compose packs sRGB.
package unnamed;

public class Palette {
    /**
     * Fixed colours, whatever the theme or night mode.
     */
    public final long surfaceTint = 0xFF1565C0L << 32;
    public final long mutedText = 0xFF6E6E78L << 32;
    public final long headerBackground = 0xFFDCE6F5L << 32;
    public final long headerText = 0xFF1B1B1FL << 32;
    public final long rowBackground = 0xFFEEF2FAL << 32;
    public final long accent = 0xFF1565C0L << 32;
    public final long bodyText = 0xFF1B1B1FL << 32;
    public final long divider = 0xFF45464FL << 32;
}
