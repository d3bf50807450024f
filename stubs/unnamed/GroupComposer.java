// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the composer under
// more of the names the decompiled code gives it (the same object as fw).
package unnamed;

public class GroupComposer extends UiComposer {
    public long compositeKeyHash;

    GroupComposer(ComposeView view) {
        super(view);
    }

    public void startRestartGroup(int key) {
        Y(key);
    }

    /** Ends the group; there are no restart scopes, so no scope comes back. */
    public ScopeUpdate endRestartGroup() {
        q(false);
        return null;
    }

    public boolean changed(Object value) {
        return g(value);
    }

    public boolean changedInstance(Object value) {
        return i(value);
    }
}
