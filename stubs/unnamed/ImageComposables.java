// Stand-in for Compose's painterResource and Image under the names the node card calls: an
// ImageView with the drawable, or with the bitmap.
package unnamed;

import android.widget.ImageView;

public final class ImageComposables {
    private ImageComposables() {
    }

    public static hr1 painterResource(int resId, fw composer) {
        return oc2.N(resId, composer);
    }

    public static void image(hr1 painter, String contentDescription, UiModifier modifier, Object alignment, Object contentScale, float alpha,
            Object colorFilter, fw composer, int changed, int defaults) {
        // The modifier and colour filter are dropped here, unlike Compose's Image.
        oc2.a(painter, contentDescription, xd1.a, alignment, contentScale, alpha, null, composer, changed, defaults);
    }

    public static void bitmapImage(BitmapImage image, UiModifier modifier, Object contentScale, fw composer, int changed) {
        if (composer.capture != null) {
            return;
        }
        ImageView view = composer.emit(ImageView.class, ImageView::new);
        view.setImageBitmap(image.bitmap);
        // The modifier and content scale are ignored here.
        view.setContentDescription(null);
    }
}
