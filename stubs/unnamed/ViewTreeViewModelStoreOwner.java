// Stand-in for AndroidX's ViewTreeViewModelStoreOwner: the owner tagged on the view or a parent.
package unnamed;

import android.view.View;

import com.pelvadex.android.R;

public final class ViewTreeViewModelStoreOwner {
    private ViewTreeViewModelStoreOwner() {
    }

    public static Object get(View view) {
        return ViewTreeLifecycleOwner.find(view, R.id.view_tree_view_model_store_owner);
    }
}
