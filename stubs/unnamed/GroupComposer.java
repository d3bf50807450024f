// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the composer under
// more of the names the decompiled code gives it (the same object as fw).
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public class GroupComposer extends UiComposer {
    public long compositeKeyHash;
    /** Where effects run: the main thread. */
    public final CoroutineContext effectContext = Dispatchers.getMain().getImmediate();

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

    public boolean changedInt(int value) {
        return g(value);
    }

    public boolean changedBoolean(boolean value) {
        return g(value);
    }

    public void startReplaceableGroup(int key) {
        Y(key);
    }

    public void endReplaceableGroup(boolean node) {
        q(node);
    }

    public LocalValues currentCompositionContext() {
        return m();
    }

    /** A composition local's value: the one its callers provide, else its default. */
    public Object consume(FallbackScheme local) {
        return provided.containsKey(local) ? provided.get(local) : local.current;
    }
}
