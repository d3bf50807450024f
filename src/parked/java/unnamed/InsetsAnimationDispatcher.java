/*
 * Static helpers that walk a view hierarchy depth first to deliver window-insets animation events
 * to callbacks stored as view tags. Each dispatch method looks up the view's callback and calls
 * it. If the callback's dispatchMode is 0, the walk stops below that view; otherwise it recurses
 * into each child of a ViewGroup. dispatchStart is different: it always visits children, and
 * passes a stopped flag that suppresses onStart beneath a mode-0 callback while still recording
 * the insets. The class also holds shared interpolator and dispatcher instances.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.pelvadex.android.R;

import java.util.List;

public final class InsetsAnimationDispatcher extends InsetsAnimationBase {

    public static final PathInterpolator EMPHASIZED_INTERPOLATOR = new PathInterpolator(0.0F, 1.1F, 0.0F, 1.0F);

    public static void dispatchApplyInsets(View view, InsetsCompat insets, List runningAnimations) {
        InsetsCallbackWrapper cb = getCallback(view);
        if (cb != null) {
            // The insets returned by the callback, not the original ones, are passed on to this
            // view's children, so each callback sees what its ancestors produced.
            insets = cb.onApplyInsets(insets, runningAnimations);
            // Mode 0 consumes the event: no descendant of this view receives it.
            if (cb.dispatchMode == 0) {
                return;
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            // The child count is read on every iteration, so children that a callback adds or
            // removes change how many are visited.
            for (int i = 0; i < vg.getChildCount(); i++) {
                dispatchApplyInsets(vg.getChildAt(i), insets, runningAnimations);
            }
        }

    }

    public static void dispatchEnd(View view, InsetsAnimation animation, SharedFlowState flowState) {
        InsetsCallbackWrapper cb = getCallback(view);

        if (cb != null) {
            cb.onEnd(animation, flowState);
            if (cb.dispatchMode == 0) {
                return;
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); i++) {
                dispatchEnd(vg.getChildAt(i), animation, flowState);
            }
        }

    }

    public static void dispatchPrepare(InsetsAnimation animation, View view) {
        InsetsCallbackWrapper cb = getCallback(view);

        if (cb != null) {
            cb.onPrepare(animation);
            if (cb.dispatchMode == 0) {
                return;
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); i++) {
                dispatchPrepare(animation, vg.getChildAt(i));
            }
        }

    }

    public static void dispatchStart(View view, InsetsAnimation animation, InsetsCompat insets, boolean hierarchyStopped) {
        InsetsCallbackWrapper cb = getCallback(view);
        boolean result;
        if (cb != null) {
            result = hierarchyStopped;
            // Insets are stored even under a stopped ancestor, so every callback in the subtree
            // has them, but only unstopped ones get onStart.
            cb.dispatchedInsets = insets;
            if (!hierarchyStopped) {
                cb.onStart();
                // After a mode-0 callback runs onStart, all of its descendants are visited with
                // the stopped flag set to true.
                if (cb.dispatchMode == 0) {
                    result = true;
                }
            }

            hierarchyStopped = result;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); i++) {
                dispatchStart(vg.getChildAt(i), animation, insets, hierarchyStopped);
            }
        }

    }

    public static WindowInsets applyInsetsIfNotListened(View view, WindowInsets windowInsets) {
        WindowInsets result;
        // A view that carries its own apply-window-insets listener tag returns the insets
        // unchanged. Otherwise the view's onApplyWindowInsets produces the result.
        if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
            result = windowInsets;
        } else {
            result = view.onApplyWindowInsets(windowInsets);
        }
        return result;
    }

    public InsetsAnimationDispatcher(int typeMask, Interpolator interpolator, long durationMillis) {
        super(typeMask, interpolator, durationMillis);
    }

    public static final SharedDispatcher SHARED_DISPATCHER = new SharedDispatcher();

    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1.5F);

    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator(1.5F);

    /**
     * Returns null when the tag is missing or of another type, so the dispatch methods simply walk
     * past views that have no registered callback.
     */
    public static InsetsCallbackWrapper getCallback(View view) {
        Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        InsetsCallbackWrapper callback;
        if (tag instanceof InsetsCallbackTag) {
            callback = ((InsetsCallbackTag) tag).callback;
        } else {
            callback = null;
        }

        return callback;
    }
}
