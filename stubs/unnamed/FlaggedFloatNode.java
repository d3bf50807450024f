// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the layout weight modifier's node: its weight and whether it fills.
package unnamed;

public final class FlaggedFloatNode extends ElementNode {
    public float value;
    public boolean enabled;
}
