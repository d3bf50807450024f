// Stand-in for Jetpack Compose, which no reachable registry serves: the rounded and capsule shapes the node card uses.
package unnamed;

public final class StandardShapes {
    public static final ShapeType roundedShape = new ShapeType();
    public static final ShapeType capsuleShape = new ShapeType();

    private StandardShapes() {
    }
}
