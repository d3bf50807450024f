// Stand-in for Compose's Modifier companion under its readable name: EMPTY is the empty modifier.
package unnamed;

public final class BaseModifier {
    public static final UiModifier EMPTY = xd1.a;

    private BaseModifier() {
    }
}
