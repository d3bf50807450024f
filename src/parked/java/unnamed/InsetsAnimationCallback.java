/*
 * Forwards platform window-insets animation callbacks to the view field, keeping one e43 state per
 * animation in a map. Every callback obtains its state through getAnimationState, so onPrepare,
 * onStart, onProgress and onEnd share one object for each animation. onEnd removes that state
 * after passing it to the view. onProgress updates each state's fraction and hands the reused
 * running list to the view's c method.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {

    public final x33 view;

    public final HashMap animationStates = new HashMap<>();

    public List insets;

    public ArrayList runningAnimations;

    public InsetsAnimationCallback(x33 view) {
        // The superclass receives the view's e field, which WindowInsetsAnimation.Callback takes
        // as its dispatch mode.
        super(view.e);
        this.view = view;
    }

    public final e43 getAnimationState(WindowInsetsAnimation animation) {
        HashMap states = animationStates;
        e43 state = (e43) states.get(animation);
        if (state == null) {
            state = new e43(0, null, 0L);
            // The a field is set only on API 30 and above, where WindowInsetsAnimation exists.
            if (Build.VERSION.SDK_INT >= 30) {
                state.a = new c43(animation);
            }
            states.put(animation, state);
        }
        return state;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation animation) {
        view.a(getAnimationState(animation));
        animationStates.remove(animation);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation animation) {
        getAnimationState(animation);
        view.b();
    }

    @Override
    public final WindowInsets onProgress(WindowInsets insets, List animations) {
        // The running list and its unmodifiable view are created once, then cleared and refilled
        // on each call, so the view always gets the same list object holding only the current
        // animations.
        ArrayList running = runningAnimations;
        if (running == null) {
            ArrayList newRunning = new ArrayList<>(animations.size());
            this.runningAnimations = newRunning;
            this.insets = Collections.unmodifiableList(newRunning);
        } else {
            running.clear();
        }
        // Animations are walked from last to first, so the running list holds them in the reverse
        // of the platform's order.
        for (int i = animations.size() - 1; i >= 0; i--) {
            WindowInsetsAnimation animation = (WindowInsetsAnimation) animations.get(i);
            e43 state = getAnimationState(animation);
            float f = animation.getFraction();
            state.a.e(f);
            runningAnimations.add(state);
        }
        w43 insetsCompat = w43.d(null, insets);
        List list = this.insets;
        return view.c(insetsCompat, list).c();
    }

    @Override
    public final WindowInsetsAnimation.Bounds onStart(
        WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds originalBounds
    ) {
        e43 state = getAnimationState(animation);
        xn1 wrapped = new xn1(originalBounds);
        xn1 result = view.d(state, wrapped);
        // getClass() throws NullPointerException if the view's d method returned null.
        result.getClass();
        h1.m();
        return h1.h(
            ((fx0) result.e).d(), ((fx0) result.f).d()
        );
    }
}
