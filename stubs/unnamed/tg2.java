// Stand-in for Compose's size modifiers (androidx.compose.foundation.layout): a fills the width,
// c the size; b sets a height and f a size, which the views ignore.
package unnamed;

public final class tg2 {
    public static final og0 a = new og0();
    public static final og0 c = new og0();

    private tg2() {
    }

    public static ae1 b(ae1 modifier, float height) {
        return modifier;
    }

    public static ae1 i(ae1 modifier, float width) {
        // The width is dropped, unlike Compose's width modifier.
        return modifier;
    }

    public static ae1 f(ae1 modifier, float size) {
        return modifier;
    }
}
