/*
 * Runs a handed-over action inside the next draw pass of an activity's window, then detaches from
 * the view tree. execute stores the action and forces a redraw. onDraw runs the action once and
 * removes the listener when the activity's wl0 state reports its flag as set, or after a
 * ten-second deadline passes with nothing pending.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelvadex.android.MainActivity;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class DrawSyncListener implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final MainActivity activity;
    public final long deadline;

    public boolean registered;
    public Runnable pendingAction;

    public DrawSyncListener(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.deadline = SystemClock.uptimeMillis() + 10000L;
    }

    public final void register(View view) {
        if (!this.registered) {
            this.registered = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        var decorView = this.activity.getWindow().getDecorView();
        decorView.getClass();

        // invalidate may only be called on the main thread, so other threads use postInvalidate.
        if (this.registered) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            // When not yet registered, the o6 runnable is posted for the next animation frame
            // instead.
            decorView.postOnAnimation(new o6(this, (byte) 6));
        }
    }

    @Override
    public final void onDraw() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
            wl0 state = (wl0) activity.j.getValue();

            boolean finished;
            synchronized (state.a) {
                finished = state.b;
            }

            if (finished) {
                this.registered = false;
                // Removal is posted rather than done here because Android rejects removing an
                // OnDrawListener during its own onDraw callback.
                this.activity.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.deadline) {
            this.registered = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
