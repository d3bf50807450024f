// Stand-in for Material 3's SnackbarHostState: the message shown, until the next one replaces it.
package unnamed;

public final class fh2 {
    public final ig1 current = new ig1(null);

    public void showSnackbar(String message) {
        current.setValue(message);
    }
}
