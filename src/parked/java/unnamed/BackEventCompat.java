/*
 * At construction, copies the touch position, progress and swipe edge out of a platform BackEvent
 * through BackEventHelper, so later reads never touch the event. toString prints all four values
 * and passes the edge and the closing '}' to Formats.appendSwipeEdge, which returns the finished
 * string.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventCompat {

    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(BackEvent event) {
        float x_ = BackEventHelper.getTouchX(event);
        float y_ = BackEventHelper.getTouchY(event);
        float prog = BackEventHelper.getProgress(event);
        int edge = BackEventHelper.getSwipeEdge(event);
        touchX = x_;
        touchY = y_;
        progress = prog;
        swipeEdge = edge;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(touchX);
        sb.append(", touchY=");
        sb.append(touchY);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", swipeEdge=");
        int swipeEdge_ = swipeEdge;
        String result = Formats.appendSwipeEdge(sb, swipeEdge_, '}');
        return result;
    }
}
