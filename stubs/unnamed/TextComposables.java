// Stand-in for Material 3's Text under the name the node card calls: a TextView in the text's colour.
package unnamed;

public final class TextComposables {
    private TextComposables() {
    }

    public static void text(String text, UiModifier modifier, long color, long fontSize, TextWeight fontWeight, long letterSpacing,
            Object align, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Object style, fw composer,
            int changed, int changed1, int defaults) {
        // Modifier, align and style go as null; Material 3's Text applies them.
        xr2.b(text, null, color, fontSize, fontWeight, letterSpacing, null, lineHeight, overflow, softWrap, maxLines, minLines, null,
                composer, changed, changed1, defaults);
    }
}
