// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: modifier materialisation under another name.
package unnamed;

public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static Modifier materialize(fw composer, Modifier modifier) {
        // Returns the modifier unexpanded.
        return modifier;
    }
}
