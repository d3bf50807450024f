// Stand-in for Jetpack Compose, which no reachable registry serves: the empty Modifier under the name the flag badge calls.
package unnamed;

public final class ModifierFactory {
    private ModifierFactory() {
    }

    public static UiModifier defaultModifier() {
        return xd1.a;
    }
}
