// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: shapes: a the button shape, b a table's.
package unnamed;

public final class dy {
    public static final b62 a = new b62();
    public static final b62 b = new b62();

    private dy() {
    }
}
