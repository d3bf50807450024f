/*
 * Turns a scroll delta into a fling animation and returns the float left in its result holder. A
 * delta of magnitude 1 or less, such as 0.5, is returned unchanged with no animation.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.math.abs

class ScrollAnimationJob(
    private val delta: Float,
    private val spec: StateHolder,
    private val callback: ScrollCallbackSpec,
) {
    suspend fun invokeSuspend(): Float {
        if (abs(delta) > 1f) {
            val valueRef = b22()
            valueRef.d = delta

            val lastValueRef = b22()
            val animation = animationStateOf(delta)
            try {
                val frameCallback = ScrollCallback(lastValueRef, callback, valueRef, spec);
                AnimateUtils.runAnimation(
                    animation,
                    FlingAnimation(spec.source, Channels.floatConverter, animation.valueState.value, animation.velocityVector),
                    Long.MIN_VALUE,
                    frameCallback
                )
            } catch (e: CancellationException) {
                // A cancelled animation leaves its current velocity as the result.
                valueRef.d = (animation.converter.fromVector.convert(animation.velocityVector) as Number).toFloat()
            }
            // Without cancellation this is delta, unless the frame callback, which holds valueRef,
            // changed it.
            return valueRef.d
        }
        return delta
    }

}
