// Stand-in for AndroidX's ViewTreeLifecycleOwner: the owner tagged on the view or a parent.
package unnamed;

import android.view.View;

import com.pelvadex.android.R;

public final class ViewTreeLifecycleOwner {
    private ViewTreeLifecycleOwner() {
    }

    public static Object get(View view) {
        return find(view, R.id.view_tree_lifecycle_owner);
    }

    static Object find(View view, int key) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            Object owner = ((View) at).getTag(key);
            if (owner != null) {
                return owner;
            }
        }
        return null;
    }
}
