/*
 * Quintic ease-out curve for Android animations: output rises quickly, then slows to reach 1 at
 * input 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuintEaseOutInterpolator implements Interpolator {
    public final byte type;

    public QuintEaseOutInterpolator(byte b) {
        this.type = b;
    }

    @Override
    public final float getInterpolation(float f) {
        // The switch has only a default branch, so every type value gives the same curve.
        switch (this.type) {
            default:
                float shifted = f - 1.0f;
                // f = 0.5 gives (-0.5)^5 + 1 = 0.96875, f = 0 gives 0, and f = 1 gives 1.
                return shifted * shifted * shifted * shifted * shifted + 1.0f;
        }
    }
}
