// Stand-in for Jetpack Compose, which no reachable registry serves: fillMaxWidth and the size
// modifiers under the names the node card calls; the views ignore them.
package unnamed;

public final class FillModifiers {
    public static final UiModifier fillMax = new FillElement();
    public static final UiModifier sizedBox = xd1.a;

    private FillModifiers() {
    }

    public static UiModifier size(UiModifier modifier, float size) {
        return modifier;
    }
}
