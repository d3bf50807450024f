// Stand-in for Material 3's Text: a TextView, or the gathered text while a field reads its label.
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

public final class xr2 {
    private xr2() {
    }

    public static void b(String text, ae1 modifier, long color, long fontSize, Object fontStyle, long letterSpacing, oo2 align,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, ps2 style, fw composer, int changed,
            int changed1, int defaults) {
        if (composer.capture != null) {
            composer.capture.append(text);
            return;
        }
        TextView view = composer.emit(TextView.class, TextView::new);
        if (!text.contentEquals(view.getText())) {
            view.setText(text);
        }
        Integer argb = (defaults & 4) == 0 ? ns.argb(color) : null;
        if (argb != null) {
            view.setTextColor(argb);
        }
        // Only the style's size is applied; font size, weight, line height, max lines, overflow
        // and soft wrap are ignored, unlike Compose's Text.
        if (style != null) {
            view.setTextSize(style.size);
        }
        if (align != null && align.value == 3) {
            view.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }
}
