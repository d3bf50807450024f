// Stand-in for Jetpack Compose, which no reachable registry serves: Modifier.padding, which the views ignore.
package unnamed;

public final class ModifierUtils {
    private ModifierUtils() {
    }

    public static UiModifier padding(UiModifier modifier, float horizontal, float vertical) {
        // Returns the modifier unchanged; Compose's padding adds space.
        return modifier;
    }

    public static UiModifier paddingDefault(UiModifier modifier, float horizontal, float vertical, int defaults) {
        return modifier;
    }
}
