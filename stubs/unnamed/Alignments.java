// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: alignments under other names.
package unnamed;

public final class Alignments {
    public static final VerticalAlignment rowAlignment = new VerticalAlignment();
    public static final ColorValue contentAlignment = new ColorValue();
    public static final ColorValue center = new ColorValue();
    public static final VerticalAlignment centerVertically = new VerticalAlignment();

    private Alignments() {
    }
}
