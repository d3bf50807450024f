/*
 * Suspends in one of two ways, chosen by mode. Mode 0 waits on the subject's timer for the
 * timeout. Any other mode runs the subject as a ConnectionWorker toward Event(timeout) with the
 * default spec.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class TimedCoroutine private constructor(
    private val mode: Byte,
    private val subject: Any?,
    private val timeout: Long,
) {
    /**
     * Takes mode last, while the primary constructor takes it first.
     */
    constructor(subject: Any?, timeout: Long, mode: Byte) : this(mode, subject, timeout)

    suspend fun run(scope: CoroutineScope) {
        if (mode.toInt() == 0) {
            (subject as TimerHolder).timer.awaitFor(timeout)
        } else {
            ConnectionWorker.run(
                subject as ConnectionWorker,
                Event(timeout),
                CoroutineBlocks.defaultSpec,
                12,
            )
        }
    }
}
