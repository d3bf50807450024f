/*
 * Draws its content everywhere except inside a rectangle held in a ClipState, and an empty
 * rectangle means no clipping at all. setClipBounds edits that rectangle in place and invalidates
 * only on a real change. mutate gives this instance a new ClipState built from the old one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipOutDrawable extends StateDrawable {
    public static final int DEFAULT_FLAGS;
    public ClipState state;

    static {
        DEFAULT_FLAGS = 0;
    }

    // Draws everything except the area inside the clip bounds
    @Override
    public final void drawContent(Canvas canvas) {
        if (state.clipBounds.isEmpty()) {
            super.drawContent(canvas);
            return;
        }
        // save and restore bracket the clip so that it does not affect later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipOutRect(state.clipBounds);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        state = new ClipState(state);
        return this;
    }

    public final void setClipBounds(float f, float f2, float f3, float f4) {
        RectF rectF = state.clipBounds;
        // When the bounds are unchanged, the method returns before invalidateSelf, which avoids a
        // redundant redraw.
        if (f == rectF.left && f2 == rectF.top && f3 == rectF.right && f4 == rectF.bottom) {
            return;
        }
        rectF.set(f, f2, f3, f4);
        invalidateSelf();
    }

    public ClipOutDrawable(DrawableState drawableState) {
        super(drawableState);
    }
}
