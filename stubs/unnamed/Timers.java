// Stand-in for AndroidX's ViewTreeSavedStateRegistryOwner: the owner tagged on the view or a parent.
package unnamed;

import android.view.View;

import com.pelvadex.android.R;

public final class Timers {
    private Timers() {
    }

    public static Object get(View view) {
        return ViewTreeLifecycleOwner.find(view, R.id.view_tree_saved_state_registry_owner);
    }
}
