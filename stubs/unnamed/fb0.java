// Stand-in for Compose's CompositionLocal: with no providers, current is its default.
package unnamed;

public final class fb0 {
    final Object current;

    fb0(Object current) {
        this.current = current;
    }
}
