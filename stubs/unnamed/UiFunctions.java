// Stand-in for Jetpack Compose, which no reachable registry serves: Color(argb), Modifier.background
// (which the views ignore) and Color.luminance, under the names the node card calls. Colours are
// packed as Compose packs sRGB (ARGB in the high 32 bits).
package unnamed;

public final class UiFunctions {
    private UiFunctions() {
    }

    public static long color(long argb) {
        return argb << 32;
    }

    public static UiModifier background(UiModifier modifier, long color, ShapeType shape) {
        // Returns the modifier unchanged; Compose's background draws the colour.
        return modifier;
    }

    /** The relative luminance of a packed colour, 0 for black to 1 for white. */
    public static float luminance(long color) {
        int argb = (int) (color >>> 32);
        return (float) (0.2126 * linear(argb >> 16) + 0.7152 * linear(argb >> 8) + 0.0722 * linear(argb));
    }

    private static double linear(int channel) {
        double value = (channel & 0xFF) / 255.0;
        return value <= 0.04045 ? value / 12.92 : Math.pow((value + 0.055) / 1.055, 2.4);
    }
}
