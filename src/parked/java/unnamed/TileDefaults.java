/*
 * Supplies padding and size constants for tiles and resolves a tile's four colours. Each colour
 * left at 16L is filled from a set cached on the current ThemeColors. The cached set is built
 * lazily the first time a given ThemeColors is seen.
 */
package unnamed;

public abstract class TileDefaults {

    /**
     * Both padding sets use 8.0F for their second and fourth values; the large set uses 24.0F and
     * the small set 12.0F for the first and third.
     */
    public static final PaddingValues largePadding = new PaddingValues(24.0F, 8.0F, 24.0F, 8.0F);
    public static final PaddingValues smallPadding = new PaddingValues(12.0F, 8.0F, 12.0F, 8.0F);
    public static final float largeSize;
    public static final float smallSize;

    static {
        if (((8.0F >= 0.0F ? 1 : 0) & (8.0F >= 0.0F ? 1 : 0)) == 0) {
            Checks.fail("Padding must be non-negative");
        }
        largeSize = 58.0F;
        smallSize = 40.0F;
    }

    public TileDefaults() {
    }

    /**
     * Resolves the tile colours, falling back to the theme defaults for unspecified ones.
     *
     * @param containerColor         The color of the tile container
     * @param disabledContainerColor The color of the disabled tile container
     *
     * @return A TileColorSet
     */
    public static TileColorSet resolveColors(
            final long containerColor, long disabledContainerColor, final Composer $composer, final int $default) {
        final long unspecified = Color.g;
        // With bit 4 of $default set, the passed disabled container colour is replaced by Color.g,
        // so it comes from the cached set whenever Color.g equals 16L.
        if (($default & 4) != 0) {
            disabledContainerColor = unspecified;
        }

        // The ThemeColors comes from Theme.LocalColors via k, and its cached set is built on first
        // use.
        final TileColorSet micaColorSet = cachedColors((ThemeColors)$composer.k(Theme.LocalColors));

        // 16L is the value of an unspecified colour
        final long resolvedContainer = containerColor != 16L ? containerColor : micaColorSet.containerColor;
        // Both content colours are decided by Color.g alone, never by an argument: its own value
        // when it is not 16L, the cached set's colours otherwise.
        final long resolvedContent = unspecified != 16L ? unspecified : micaColorSet.contentColor;
        final long resolvedDisabledContainer = disabledContainerColor == 16L ? micaColorSet.disabledContainerColor : disabledContainerColor;
        final long resolvedDisabledContent = unspecified == 16L ? micaColorSet.disabledContentColor : unspecified;

        return new TileColorSet(resolvedContainer, resolvedContent, resolvedDisabledContainer, resolvedDisabledContent);
    }

    public static TileColorSet cachedColors(final ThemeColors themeColors) {

        // The set is built once per ThemeColors object and stored in its tileColors field, so
        // later calls with that object return the same instance. Both disabled colours derive from
        // token 18, through Color.b with 0.12F and 0.38F.
        final TileColorSet valuec = themeColors.tileColors;
        if (valuec == null) {
            return themeColors.tileColors = new TileColorSet(Theme.tokenColor(themeColors, 26), Theme.tokenColor(themeColors, 10), Color.b(0.12F, Theme.tokenColor(themeColors, 18)), Color.b(0.38F, Theme.tokenColor(themeColors, 18)));
        }
        return valuec;
    }

}
