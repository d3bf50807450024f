/*
 * Sends a started event from a launched coroutine and, once densityScope.await gives the outcome,
 * follows it with a finished or canceled event. sender.pendingEvent carries the sent started event
 * between the two paths and is cleared at the end.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class ConnectRetryTask(
    private val densityScope: ScopedDensity,
    private val origin: Long,
    private val action: SuspendAction,
    private val sender: Sender,
) {

    suspend fun run(scope: CoroutineScope) {
        val job = scope.launch {
            val started = StartedEvent(origin)
            action.complete(started)
            sender.pendingEvent = started
        }
        val succeeded = densityScope.await()
        // If the launch has not finished, it is cancelled; on success both events go out together,
        // while on failure neither is sent.
        if (job.isActive) {
            // The start event was not sent yet: send it now together with the result
            job.cancelAndJoin()
            if (succeeded) {
                val started = StartedEvent(origin)
                val finished = FinishedEvent(started)
                action.complete(started)
                action.complete(finished)
            }
        } else {
            // The started event already went out, so it is closed with finished or canceled.
            sender.pendingEvent?.let { pending ->
                val event = if (succeeded) FinishedEvent(pending) else CanceledEvent(pending)
                action.complete(event)
            }
        }
        sender.pendingEvent = null
    }
}
