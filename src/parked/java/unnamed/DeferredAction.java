/*
 * Runs a deferred state change: action type 0 passes the value to SheetController.applyState, and
 * any other type drives a SideSheetBehavior, returning early when it has no view.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DeferredAction
implements Runnable {
    public final byte actionType;
    public final byte value;
    public final Object view;

    public DeferredAction(Object object, int value, byte actionType) {
        this.actionType = actionType;
        this.view = object;
        // The int value is narrowed to a byte, so only values from -128 to 127 keep their meaning.
        this.value = (byte)value;
    }

    @Override
    public final void run() {
        byte actionType = this.actionType;
        byte value = this.value;
        Object target = this.view;
        switch (actionType) {
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior)target;
                View view = (View)behavior.p.get();
                if (view == null) return;
                behavior.t(view, value, false);
                return;
            }
            case 0: 
        }
        ((SheetController)target).applyState(value);
    }
}
