// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: modifier materialisation under another name.
package unnamed;

public final class ModifierMaterializer {
    private ModifierMaterializer() {
    }

    public static Modifier materialize(fw composer, Modifier modifier) {
        // Returns the modifier as given; Compose's materialize expands composed modifiers.
        return modifier;
    }

    public static UiModifier materialize(fw composer, UiModifier modifier) {
        return modifier;
    }
}
