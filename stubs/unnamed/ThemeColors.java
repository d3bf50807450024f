// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the colour scheme under another name: accent and text colours.
package unnamed;

public class ThemeColors extends Palette {
    public final long accentColor = 0xFF1565C0L << 32;
    public final long textColor = 0xFF1B1B1FL << 32;
}
