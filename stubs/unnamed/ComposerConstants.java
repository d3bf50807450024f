// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Composer.Empty under another name.
package unnamed;

public final class ComposerConstants {
    public static final EmptyMarker emptyMarker = zv.a;

    private ComposerConstants() {
    }
}
