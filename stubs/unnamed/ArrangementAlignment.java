// Stand-in for Jetpack Compose, which no reachable registry serves: an arrangement's alignment, which the views ignore.
package unnamed;

public final class ArrangementAlignment {
    public ArrangementAlignment(byte kind) {
    }
}
