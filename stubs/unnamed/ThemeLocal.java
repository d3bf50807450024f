// Stand-in for Jetpack Compose, which no reachable registry serves: a CompositionLocal under the name the node card gives it.
package unnamed;

public final class ThemeLocal extends FallbackScheme {
    public ThemeLocal(Object current) {
        super(current);
    }
}
