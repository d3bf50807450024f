// Stand-in for Compose's node updater and Material 3's Scaffold, which no reachable registry serves.
// A scaffold is a vertical node: top bar, content, bottom bar, then the snackbar host.
package unnamed;

import kotlin.jvm.functions.Function3;

public final class ni0 {
    private ni0() {
    }

    public static void J(fw composer, ec setter, Object value) {
        FlowReader.set(composer, setter, value);
    }

    public static void A(fw composer, Object keyHash, ec setter) {
    }

    public static void G(fw composer, f6 update) {
    }

    /**
     * Ignores the floating action button, colours and insets, and hands content empty padding,
     * unlike Material 3's Scaffold.
     */
    public static void b(ae1 modifier, lu topBar, lu bottomBar, lu snackbarHost, lu floatingActionButton, int fabPosition,
            long containerColor, long contentColor, Object insets, lu content, fw composer, int changed, int defaults) {
        composer.begin();
        composer.content(topBar, 1);
        if (content != null) {
            composer.Y(2);
            ((Function3) content).invoke(new er1(), composer, 0);
            composer.q(false);
        }
        composer.content(bottomBar, 3);
        composer.content(snackbarHost, 4);
        composer.q(true);
    }
}
