// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the padding modifier under another name, which the views ignore.
package unnamed;

public final class Padding {
    private Padding() {
    }

    public static Modifier symmetric(Modifier modifier, float horizontal, float vertical, int defaults) {
        // Returns the modifier unchanged; Compose's padding adds space.
        return modifier;
    }
}
