// Stand-in for Jetpack Compose, which no reachable registry serves: FontWeight under the name the node card gives it.
package unnamed;

public final class TextWeight {
    public static final TextWeight mediumWeight = new TextWeight();
    public static final TextWeight boldWeight = new TextWeight();

    private TextWeight() {
    }
}
