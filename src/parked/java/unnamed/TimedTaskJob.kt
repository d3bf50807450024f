/*
 * Runs a TimedTaskBody under the host's mutator at default priority while the host is marked as
 * running, then settles the host's pending requests. invoke must be the entry point, because it
 * stores the scope whose job is passed to the body.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

class TimedTaskJob(
    private val host: AnimationHost,
    private val gate: ZeroingAnimator,
    private val action: StepSpec,
    private val timeoutMillis: Long,
) : suspend (CoroutineScope) -> Unit {
    private var receiver: CoroutineScope? = null

    suspend fun runTask(): Any? {
        val owner = host
        val requests = owner.pendingRequests
        // Throws if runTask is called before invoke has set receiver.
        val job = receiver!!.coroutineContext.job
        var cancellation: CancellationException? = null
        try {
            owner.isRunning = true
            val mutator = owner.mutator
            mutator.mutate(MutationPriority.Default, TimedTaskBody(gate, owner, action, timeoutMillis, job))
            requests.resumeAll()
        } catch (e: CancellationException) {
            cancellation = e
            throw e
        } finally {
            owner.isRunning = false
            requests.cancelAll(cancellation)
            owner.isTracking = false
        }

        return Unit
    }

    override suspend fun invoke(scope: CoroutineScope) {
        receiver = scope
        runTask()
    }
}
