/*
 * Choreographer frame callback that runs one of three tasks chosen by the type byte: type 0 runs
 * the payload as a ForceStopRunnable, type 1 schedules a delayed launch task for the stored
 * context, and any other type runs the payload as a Runnable. The frame time is ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class TaskFrameCallback implements Choreographer.FrameCallback {
    public final byte type;
    public final Object payload;

    public TaskFrameCallback(Runnable runnable, byte b) {
        this.type = b;
        this.payload = runnable;
    }

    public TaskFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        this.type = 1;
        this.payload = context;
    }

    @Override
    public final void doFrame(long j) {
        byte b = this.type;
        Object obj = this.payload;
        switch (b) {
            case 0:
                ((ForceStopRunnable) obj).run();
                return;
            case 1:
                Context context = (Context) obj;
                // Messages from an async handler on the main looper are not held back by
                // synchronization barriers.
                Handler handlerAsync = Handler.createAsync(Looper.getMainLooper());
                // Delay the task by 5 to 6 seconds
                int iNextInt = new Random().nextInt(Math.max(1000, 1));
                // nextInt(1000) gives 0 to 999, so the delay is 5000 to 5999 ms.
                handlerAsync.postDelayed(new DelayedLaunchTask(context, (byte) 0), iNextInt + 5000);
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }
}
