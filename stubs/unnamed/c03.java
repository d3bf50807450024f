// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the default path fill type.
package unnamed;

public final class c03 {
    public static final int a = 0;

    private c03() {
    }
}
