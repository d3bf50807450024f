// Stand-in for AndroidX's EdgeToEdge implementation (androidx.activity): the window draws behind
// transparent bars with the styles' scrims; a is the display-cutout step, configureWindow runs it.
package unnamed;

import android.view.View;
import android.view.Window;

public class WindowConfig {
    public void applyLayout(DisplayMode statusBarStyle, DisplayMode navigationBarStyle, Window window, View decor, boolean dark,
            boolean darkNavigationBar) {
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(dark ? statusBarStyle.darkScrim : statusBarStyle.lightScrim);
        window.setNavigationBarColor(darkNavigationBar ? navigationBarStyle.darkScrim : navigationBarStyle.lightScrim);
    }

    public void configureWindow(Window window) {
        a(window);
    }

    public void a(Window window) {
    }
}
