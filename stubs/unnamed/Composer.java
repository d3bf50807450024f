// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the composer under
// more of the names the decompiled code gives it (the same object as fw): e and f compare an int
// and a long with the slot's value.
package unnamed;

public class Composer extends ComposerImpl {
    Composer(ComposeView view) {
        super(view);
    }

    public boolean e(int value) {
        return g(value);
    }

    public boolean f(long value) {
        return g(value);
    }
}
