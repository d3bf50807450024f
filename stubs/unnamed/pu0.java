// Stand-in for Material 3's Icon: an ImageView that shows a plain shape in its tint.
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public final class pu0 {
    private pu0() {
    }

    public static void a(vu0 icon, String contentDescription, ae1 modifier, long tint, fw composer, int changed, int defaults) {
        if (composer.capture != null) {
            return;
        }
        ImageView view = composer.emit(ImageView.class, ImageView::new);
        Integer argb = ns.argb(tint);
        // Shows a flat tint fill, where Compose's Icon draws the vector's paths.
        view.setImageDrawable(new ColorDrawable(argb != null ? argb : 0xFF45464F));
        view.setContentDescription(contentDescription != null ? contentDescription : icon.name);
    }
}
