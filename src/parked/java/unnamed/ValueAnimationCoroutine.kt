/*
 * Starts an animation toward target. When the target differs from origin, it resets the animation
 * and sets the new target. Otherwise it clears the current animation and stops early if the state
 * is already at the target.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ValueAnimationCoroutine(
    private val target: Any?,
    private val origin: Any?,
    private val animatable: ValueAnimationState,
    private val state: FloatAnimationValue,
    private val velocity: Float,
) {
    suspend fun run(scope: CoroutineScope) {
        if (target != origin) {
            animatable.resetAnimation()
        } else {
            animatable.currentAnimation = null
            if (animatable.currentState.getValue() == target) return
        }
        if (target != origin) {
            state.updateTarget(target)
            state.setPlayTimeNanos(0L)
            animatable.targetState.setValue(target)
            state.resetFraction(velocity)
        }
        animatable.updateFraction(velocity)
        // A frame block is launched only when the frame source is ready. Otherwise lastFrameTime
        // is set to Long.MIN_VALUE before the animation runs.
        if (animatable.frameSource.isReady()) {
            CoroutineLauncher.launch(scope, null, ValueAnimationBlock(animatable, null, 11), 3)
        } else {
            animatable.lastFrameTime = Long.MIN_VALUE
        }
        animatable.runAnimation()
        animatable.endAnimation()
    }
}
