// Stand-in for Compose's stringResource (L) and remembered SnackbarHostState (J).
package unnamed;

public final class el0 {
    private el0() {
    }

    public static String L(int resId, fw composer) {
        return composer.context.getString(resId);
    }

    public static fh2 J(fw composer) {
        return (fh2) composer.remember(fh2::new);
    }
}
