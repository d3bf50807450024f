// Stand-in for Jetpack Compose, which no reachable registry serves: RectangleShape under the name the flag badge uses.
package unnamed;

public final class ShapeValues {
    public static final ShapeType defaultShape = new ShapeType();

    private ShapeValues() {
    }
}
