// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: RoundedCornerShape.
package unnamed;

public final class CornerShapes {
    private CornerShapes() {
    }

    public static Shape rounded(float radius) {
        // The radius is ignored here, unlike RoundedCornerShape.
        return new Shape();
    }
}
