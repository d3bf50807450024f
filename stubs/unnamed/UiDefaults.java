// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the card shape, and HorizontalDivider: a thin view in its colour.
package unnamed;

import android.view.View;

public final class UiDefaults {
    public static final Shape cardShape = new Shape();

    private UiDefaults() {
    }

    public static void divider(Modifier modifier, float thickness, long color, fw composer, int changed, int defaults) {
        if (composer.capture != null) {
            return;
        }
        // Thickness and modifier are ignored, unlike Material 3's divider.
        View view = composer.emit(View.class, View::new);
        Integer argb = ns.argb(color);
        view.setBackgroundColor(argb != null ? argb : 0);
    }
}
