// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the shapes of a card's header and body.
package unnamed;

public final class Shapes {
    public static final Shape headerShape = new Shape();
    public static final Shape bodyShape = new Shape();

    private Shapes() {
    }
}
