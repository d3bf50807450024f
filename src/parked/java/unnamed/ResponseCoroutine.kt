/*
 * Runs one of two suspend actions, chosen by which constructor built the object. Mode 0 passes the
 * handler's onStart callback the scope and an Event holding the delay. Mode 1 runs the job's
 * worker toward a DelayProvider target, using the node's animation spec.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ResponseCoroutine private constructor(
    private val mode: Byte,
    private val owner: Any?,
    private val delayMillis: Long,
    private val payload: Any?,
) {
    constructor(handler: ResponseHandler, delayMillis: Long) : this(0, handler, delayMillis, null)

    constructor(serviceJob: ServiceJob, delayMillis: Long, node: AnimatedSizeNode) : this(1, node, delayMillis, serviceJob)

    suspend fun run(scope: CoroutineScope) {
        // owner and payload mean different things per mode, so each cast below holds only for the
        // matching constructor.
        if (mode.toInt() == 0) {
            val handler = owner as ResponseHandler
            handler.onStart.invoke(scope, Event(delayMillis))
        } else {
            val node = owner as AnimatedSizeNode
            val serviceJob = payload as ServiceJob
            val worker = serviceJob.worker
            val target = DelayProvider(delayMillis)
            val spec = node.animationSpec
            val endState = (ConnectionWorker.run(worker, target, spec, 12) as JobResult).endState
        }
    }
}
