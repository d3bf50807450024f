// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Material 3's Text under another name.
package unnamed;

public final class Text {
    private Text() {
    }

    public static void b(String text, Modifier modifier, long color, long fontSize, FontWeight fontWeight, long letterSpacing, Spacing align,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, fw composer, int changed,
            int changed1, int defaults) {
        // The style argument is dropped; Material 3's Text merges it in.
        xr2.b(text, modifier, color, fontSize, fontWeight, letterSpacing, align, lineHeight, overflow, softWrap, maxLines, minLines, null,
                composer, changed, changed1, defaults);
    }
}
