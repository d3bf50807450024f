// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a Material icon's cached vector (u, the chat bubble).
package unnamed;

public final class cn {
    public static vu0 u;

    private cn() {
    }
}
