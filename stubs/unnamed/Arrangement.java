// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Arrangement under another name: b is start.
package unnamed;

public final class Arrangement {
    public static final LaunchContract b = SharedConstants.rowArrangement;

    private Arrangement() {
    }
}
