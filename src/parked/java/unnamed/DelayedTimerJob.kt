/*
 * Passes duration to the delay provider first when delayFirst, else second.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runDelayedTimer(timer: TimerHolder, duration: Long, delayFirst: Boolean) {
    if (!delayFirst) timer.delayProvider.delayFor(0L, duration) else timer.delayProvider.delayFor(duration, 0L)
}
