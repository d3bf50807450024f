// Stand-in for Compose's painterResource (N) and Image (a): an ImageView with the drawable.
package unnamed;

import android.graphics.PorterDuff;
import android.widget.ImageView;

public final class oc2 {
    private oc2() {
    }

    public static hr1 N(int resId, fw composer) {
        return new hr1(resId);
    }

    /**
     * Modifier, alignment, content scale and alpha are ignored, unlike Compose's Image, which
     * applies them.
     */
    public static void a(hr1 painter, String contentDescription, ae1 modifier, Object alignment, Object contentScale, float alpha,
            nk colorFilter, fw composer, int changed, int defaults) {
        if (composer.capture != null) {
            return;
        }
        ImageView view = composer.emit(ImageView.class, ImageView::new);
        view.setImageResource(painter.resId);
        Integer argb = colorFilter != null ? ns.argb(colorFilter.color) : null;
        if (argb != null) {
            view.setColorFilter(argb, PorterDuff.Mode.SRC_IN);
        }
        view.setContentDescription(contentDescription);
    }
}
