// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Composer.Empty under another name.
package unnamed;

public final class Composables {
    public static final EmptyMarker emptyValue = zv.a;

    private Composables() {
    }
}
