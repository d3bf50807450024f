// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: FontWeight: emphasized is the semi-bold weight.
package unnamed;

public final class FontWeights {
    public static final FontWeights emphasized = new FontWeights();
}
