/*
 * runOnce collects subImports once; runLoop reads a delay from the scope's context once, then
 * builds a new ScopedAttempt per iteration until the scope ends.
 */
package unnamed

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ConnectRetryWorker(
    private val subImports: CollectionSource,
    private val subLoadImportTimes: Float,
    private val subDownloadInBackground: LoopDelay,
) {

    suspend fun runOnce() {
        subImports.collector.collect(subLoadImportTimes, subDownloadInBackground)
    }

    suspend fun runLoop(scope: CoroutineScope, flowVariable: FlowVariable) {
        val delayMs = scope.coroutineContext.rateLimitRetryPeriod()
        while (scope.isActive) {
            val tick = ScopedAttempt(flowVariable, delayMs)
            // withFrameNanos suspends until the next frame, so the loop advances at most once per
            // frame.
            withFrameNanos(tick)
        }
    }
}
