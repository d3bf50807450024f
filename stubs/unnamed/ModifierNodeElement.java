// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: ModifierNodeElement: a modifier element that creates and updates its node.
package unnamed;

public abstract class ModifierNodeElement extends Modifier {
    public abstract ElementNode create();

    public abstract void update(ElementNode node);
}
