// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the empty Modifier under another name.
package unnamed;

public final class EmptyModifier extends Modifier {
    public static final EmptyModifier instance = new EmptyModifier();
}
