// Stand-in for Material 3's clickable Surface under the name the node card calls: a vertical
// LinearLayout holding its content, tinted when selected, whose click and long click (when given)
// call their handlers.
package unnamed;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

public final class CoreFunctions {
    private CoreFunctions() {
    }

    public static void surface(UiModifier modifier, boolean selected, Function0 onClick, Function0 onLongClick, float tonalElevation,
            float shadowElevation, float borderWidth, boolean border, lu content, fw composer, int changed, int defaults) {
        if (composer.capture != null) {
            return;
        }
        LinearLayout surface = composer.begin();
        surface.setSelected(selected);
        // Fixed colours, with elevation, border and modifier ignored, unlike Material 3's Surface.
        surface.setBackgroundColor(selected ? 0xFFDCE6F5 : 0xFFFFFFFF);
        surface.setOnClickListener(onClick == null ? null : view -> onClick.invoke());
        surface.setClickable(onClick != null);
        surface.setOnLongClickListener(onLongClick == null ? null : view -> {
            onLongClick.invoke();
            return true;
        });
        surface.setLongClickable(onLongClick != null);
        content.invoke(composer, 0);
        composer.q(true);
    }
}
