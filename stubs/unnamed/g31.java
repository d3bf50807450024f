// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the row weight modifier: a weight and whether the child fills it.
package unnamed;

public final class g31 extends ae1 {
    public final float weight;

    /**
     * Drops fill, unlike Compose.
     */
    public g31(float weight, boolean fill) {
        this.weight = weight;
    }
}
