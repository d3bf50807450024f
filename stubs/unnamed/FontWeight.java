// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: FontWeight under another name: f normal, h semi-bold.
package unnamed;

public final class FontWeight {
    public static final FontWeight f = new FontWeight();
    public static final FontWeight h = new FontWeight();
}
