// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: ImageVector.Builder: the icon keeps its name, and
// Icon shows it as a plain shape.
package unnamed;

import java.util.List;

public final class tu0 {
    final String name;

    public tu0(String name, float width, float height, float viewportWidth, float viewportHeight, long tint, int blendMode, boolean autoMirror,
            int defaults) {
        this.name = name;
    }

    /** Adds a path; there is no drawing here. */
    public static void a(tu0 builder, List pathData, yi2 fill) {
    }

    /**
     * Only the name carries over, not the paths or size that Compose's build keeps.
     */
    public vu0 b() {
        return new vu0(name);
    }
}
