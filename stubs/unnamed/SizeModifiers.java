// Stand-in for Compose's size modifiers under their readable names: FILL fills the size, height
// sets one, which the views ignore.
package unnamed;

public final class SizeModifiers {
    public static final UiModifier FILL = tg2.c;
    public static final Modifier fillWidth = new Modifier();

    private SizeModifiers() {
    }

    public static Modifier height(UiModifier modifier, float height) {
        // The height is ignored; Compose's height fixes the size.
        return modifier instanceof Modifier ? (Modifier) modifier : new Modifier();
    }

    public static Modifier width(Modifier modifier, float width) {
        return modifier;
    }
}
