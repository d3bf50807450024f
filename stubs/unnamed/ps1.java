// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a path's close node.
package unnamed;

public final class ps1 extends ul0.PathCommand {
    public static final ps1 c = new ps1();

    private ps1() {
        super('z');
    }
}
