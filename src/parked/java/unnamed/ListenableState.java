/*
 * Holds an enabled flag, an optional change callback and a copy-on-write listener list. It offers
 * empty hooks for reset, enter and progress, and leaves onUpdate abstract.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

public abstract class ListenableState {

    public Function0 enabledChangedCallback;
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;

    public ListenableState(final boolean isEnabled) {
        enabled = isEnabled;
        listeners = new CopyOnWriteArrayList<>();
    }

    public void onReset() {
    }

    public abstract void onUpdate();

    public void onEnter(final BackEventCompat backEvent) {
    }

    public void onProgress(final BackEventCompat backEvent) {
    }

}
