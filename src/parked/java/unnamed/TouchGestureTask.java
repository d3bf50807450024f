/*
 * Runs one of two touch actions on a TouchHost's view, chosen by kind. Kind 0 stops the parent
 * from intercepting touch events, and any other kind hands the gesture over to forwarding.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchGestureTask implements Runnable {
    public final byte kind;
    public final TouchHost host;

    public TouchGestureTask(TouchHost touchHost, byte b) {
        this.kind = b;
        this.host = touchHost;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        TouchHost touchHost = this.host;
        switch (b) {
            case 0:
                ViewParent parent = touchHost.view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                }
                break;
            default:
                touchHost.cancelPending();
                View view = touchHost.view;
                // Forwarding starts only for an enabled view that is not long-clickable, and only
                // if startForwarding succeeds. A synthetic ACTION_CANCEL then ends the view's own
                // gesture, the event is recycled right after use, and handled is set.
                if (view.isEnabled() && !view.isLongClickable() && touchHost.startForwarding()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Cancel the view's own gesture handling
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    view.onTouchEvent(obtain);
                    obtain.recycle();
                    touchHost.handled = true;
                    break;
                }
                break;
        }
    }
}
