// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: MaterialTheme.typography (t) and .colorScheme (p).
package unnamed;

public final class nj0 {
    /** A Material icon's cached vector (the receipt). */
    public static vu0 c;

    private nj0() {
    }

    public static dy2 t(fw composer) {
        return (dy2) composer.k(fy2.a);
    }

    public static ns p(fw composer) {
        return (ns) composer.k(os.a);
    }
}
