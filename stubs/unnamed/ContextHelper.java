// Stand-in for AndroidX's ContextAwareHelper (androidx.activity.contextaware): the context once
// available, and who is told when it is.
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHelper {
    public Context context;
    public final Object listeners = new CopyOnWriteArraySet<Listener>();

    public interface Listener {
        void onContextAvailable(Context context);
    }

    @SuppressWarnings("unchecked")
    void dispatch(Context available) {
        context = available;
        for (Listener listener : (CopyOnWriteArraySet<Listener>) listeners) {
            listener.onContextAvailable(available);
        }
    }
}
