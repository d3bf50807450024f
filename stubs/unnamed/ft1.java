// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a path's relative vertical line.
package unnamed;

public final class ft1 extends ul0.PathCommand {
    public ft1(float dy) {
        super('v', dy);
    }
}
