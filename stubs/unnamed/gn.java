// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: ButtonDefaults: a the content padding, a(...) the button colours.
package unnamed;

public final class gn {
    public static final er1 a = new er1();

    private gn() {
    }

    /**
     * Ignores both colours here.
     */
    public static fn a(long containerColor, long contentColor, fw composer, int changed) {
        return new fn();
    }
}
