package unnamed;

import android.view.Window;
import android.view.WindowManager;

public final class DisplayCutoutWindowConfig extends vb0 {
    @Override
    public void a(Window window) {
        window.getClass();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 3 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS in WindowManager.LayoutParams.
        attributes.layoutInDisplayCutoutMode = 3;
    }
}
