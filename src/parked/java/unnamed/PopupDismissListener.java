/*
 * When the autocomplete dropdown is dismissed, sets the delegate's m flag, records the time and
 * calls s(false).
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class PopupDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final ya0 delegate;

    public PopupDismissListener(ya0 autoCompleteTextInputLayout) {
        this.delegate = autoCompleteTextInputLayout;
    }

    @Override
    public final void onDismiss() {
        ya0 autoCompleteTextInputLayout = this.delegate;
        autoCompleteTextInputLayout.m = true;
        // uptimeMillis excludes deep sleep, so this stamp can only be compared with other uptime
        // readings.
        autoCompleteTextInputLayout.o = SystemClock.uptimeMillis();
        autoCompleteTextInputLayout.s(false);
    }
}
