// Stand-in for Jetpack Compose, which no reachable registry serves: Arrangement.spacedBy, which the views ignore.
package unnamed;

public final class SpacedArrangement {
    /**
     * Both arguments are ignored.
     */
    public SpacedArrangement(float space, ArrangementAlignment alignment) {
    }
}
