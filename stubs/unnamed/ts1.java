// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a path's move-to node.
package unnamed;

public final class ts1 extends ul0.PathCommand {
    public ts1(float x, float y) {
        super('M', x, y);
    }
}
