// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a Material icon (t, the info outline).
package unnamed;

public final class ej0 {
    private ej0() {
    }

    public static vu0 t() {
        return new vu0("Outlined.Info");
    }
}
