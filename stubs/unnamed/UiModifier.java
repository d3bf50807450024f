// Stand-in for Compose's Modifier under its readable name.
package unnamed;

public class UiModifier {
    /** Modifier.then: the views ignore modifiers, so this one stands for both. */
    public UiModifier then(UiModifier other) {
        // Drops other, unlike Compose's then.
        return this;
    }
}
