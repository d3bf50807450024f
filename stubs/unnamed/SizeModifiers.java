// Stand-in for Compose's size modifiers under their readable names: FILL fills the size, height
// sets one, which the views ignore.
package unnamed;

public final class SizeModifiers {
    public static final UiModifier FILL = tg2.c;

    private SizeModifiers() {
    }

    public static UiModifier height(UiModifier modifier, float height) {
        return modifier;
    }
}
