/*
 * Makes a cancelled animation finish at once by ending it from inside its own cancel callback, so
 * end listeners still run.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CancelEndListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationCancel(Animator animator) {
        animator.end();
    }
}
