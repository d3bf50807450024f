// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: fillMaxWidth.
package unnamed;

public final class Fills {
    public static final FillElement maxWidth = new FillElement();

    private Fills() {
    }
}
