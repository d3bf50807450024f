// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a CompositionLocal under another name: with no providers, current
// is its default.
package unnamed;

public class FallbackScheme {
    final Object current;

    public FallbackScheme(Object current) {
        this.current = current;
    }
}
