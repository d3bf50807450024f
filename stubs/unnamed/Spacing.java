// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: TextAlign under another name (3 centre, 6 end).
package unnamed;

public final class Spacing extends oo2 {
    public Spacing(int value) {
        super(value);
    }
}
