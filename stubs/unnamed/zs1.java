// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a path's relative horizontal line.
package unnamed;

public final class zs1 extends ul0.PathCommand {
    public zs1(float dx) {
        super('h', dx);
    }
}
