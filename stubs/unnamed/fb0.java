// Stand-in for Compose's CompositionLocal: with no providers, current is its default.
package unnamed;

public final class fb0 extends FallbackScheme {
    fb0(Object current) {
        super(current);
    }
}
