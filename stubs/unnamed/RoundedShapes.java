// Stand-in for Jetpack Compose, which no reachable registry serves: RoundedCornerShape(dp).
package unnamed;

public final class RoundedShapes {
    private RoundedShapes() {
    }

    public static ShapeType rounded(float radius) {
        // The radius is ignored.
        return new ShapeType();
    }
}
