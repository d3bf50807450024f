// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Modifier under another name.
package unnamed;

public class Modifier extends ae1 {
    /** Modifier.then: the views ignore modifiers, so this one stands for both. */
    public Modifier c(Modifier other) {
        // Drops other here; Compose's then chains both.
        return this;
    }
}
