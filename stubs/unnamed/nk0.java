// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the recompose flags of a restarted group.
package unnamed;

public final class nk0 {
    private nk0() {
    }

    public static int X(int flags) {
        return flags;
    }
}
