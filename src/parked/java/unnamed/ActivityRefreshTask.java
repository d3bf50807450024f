/*
 * Runs one of two actions on a MainActivity. Mode 0 invalidates the options menu; any other mode
 * flushes through FragmentUtils.flush and tolerates two specific failures.
 */
package unnamed;

import com.pelvadex.android.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityRefreshTask implements Runnable {
    public final byte mode;
    public final MainActivity activity;

    public ActivityRefreshTask(MainActivity mainActivity, byte mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                mainActivity.invalidateOptionsMenu();
                break;
            default:
                // Known state-loss failures are ignored; anything else is rethrown.
                try {
                    FragmentUtils.flush(mainActivity);
                } catch (IllegalStateException e) {
                    // The message must match exactly, so an IllegalStateException with any other
                    // message, or with a null message, is rethrown.
                    if (!Intrinsics.areEqual(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    // The same rule holds for NullPointerException: only this exact message is
                    // swallowed.
                    if (!Intrinsics.areEqual(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                break;
        }
    }
}
