// Stand-in for Compose's FocusManager over the composed views: clearing focus, or moving it to the
// next field.
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class ri0 {
    private final View root;

    public ri0(View root) {
        this.root = root;
    }

    public void clearFocus() {
        View focused = root.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    public void moveFocusDown() {
        List<EditText> fields = new ArrayList<>();
        collect(root, fields);
        int at = fields.indexOf(root.findFocus());
        // Focus goes to the next EditText in tree order and stops at the last, not to the field
        // below on screen as Compose finds it.
        if (at >= 0 && at + 1 < fields.size()) {
            fields.get(at + 1).requestFocus();
        }
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
