/*
 * Makes the window lay out its content into display cutout areas by setting the always-cutout mode
 * on its layout attributes.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public final class DisplayCutoutWindowConfig extends vb0 {
    @Override
    public void a(Window window) {
        window.getClass();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
