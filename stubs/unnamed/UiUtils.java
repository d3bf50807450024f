// Stand-in for pieces of Compose under the name the decompiled code gives them: the background
// modifier (which the views ignore) and Color of an ARGB value.
package unnamed;

public final class UiUtils {
    private UiUtils() {
    }

    public static Modifier background(Modifier modifier, long color, Shape shape) {
        // No background is drawn, unlike Compose's background.
        return modifier;
    }

    public static long colorOf(long argb) {
        return NullChecks.color(argb);
    }
}
