// Stand-in for the colour roles of the app's Material 3 theme that the node card reads, as the
// light theme gives them; colours packed as Compose packs sRGB.
package unnamed;

public final class AppTheme {
    public final long backgroundColor = 0xFFEEF2FAL << 32;
    public final long textColor = 0xFF1B1B1FL << 32;
    public final long surfaceColor = 0xFFFFFFFFL << 32;
    public final long accentColor = 0xFF1565C0L << 32;
    public final long onAccentColor = 0xFFFFFFFFL << 32;
}
