/*
 * Animates one float toward zero on the coroutine's frame clock, one frame per loop pass, and
 * refuses a second call while one is running.
 */
package unnamed

import kotlin.math.abs
import kotlin.coroutines.coroutineContext

class ZeroingAnimator(holder: LayoutDirectionHolder) {
    val mutatorMutex = holder.vectorize(Channels.floatConverter)
    var isAnimating = false
    var value = 0f
    var velocity: VectorValue = ZeroValue
    var lastFrameTime = Long.MIN_VALUE

    suspend fun animateToZero(onFrame: (Any?) -> Any?, afterFrame: () -> Any?) {
        val changes = onFrame
        if (isAnimating) {
            preconditionFailed("animateToZero called while previous animation is running")
        }
        // Scale comes from the coroutine context and defaults to 1. With a scale of 0 the loop
        // still runs one frame, then stops.
        val scale = coroutineContext[ScalableItem]?.getScale() ?: 1f
        isAnimating = true
        try {
            do {
                // A value within 0.01 of zero ends the loop. A nonzero remainder then gets one
                // ZeroVelocityFrame below.
                if (abs(value) < 0.01f) break
                val frame = AnimationFrame(this, scale, changes);
                AnimateUtils.frameClock(coroutineContext).awaitFrame(frame)
                afterFrame.invoke()
            } while (scale != 0f)

            if (abs(value) != 0f) {
                val zeroFrame = ZeroVelocityFrame(this, changes);
                AnimateUtils.frameClock(coroutineContext).awaitFrame(zeroFrame)
                afterFrame()
            }
        } finally {
            // Reset in finally so that cancellation or a failed frame still clears the velocity
            // and isAnimating, which lets the next call start.
            lastFrameTime = Long.MIN_VALUE
            velocity = ZeroValue
            isAnimating = false
        }
    }

    companion object {
        val ZeroValue = VectorValue(0f)
    }
}
