// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the padding modifiers, which the views ignore.
package unnamed;

public final class Paddings {
    private Paddings() {
    }

    public static Modifier all(Modifier modifier, float padding) {
        // Returns the modifier unchanged; Compose's padding adds space.
        return modifier;
    }

    public static Modifier symmetric(Modifier modifier, float horizontal, float vertical) {
        return modifier;
    }
}
