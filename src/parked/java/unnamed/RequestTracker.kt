package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

class RequestTracker {
    val mutex = Mutex()
    val currentRequest = MutableStateFlow<PendingRequest?>(null)

    suspend fun load(s: String): Any? = execute(TrackedRequest(s, 1))

    /** Publishes [request] as the current one and suspends until it is answered; one request at a time. */
    suspend fun execute(request: TrackedRequest): Any? {
        // Held while suspended, so a second caller waits until the first request is answered or
        // cancelled.
        mutex.lock()
        try {
            try {
                return suspendCancellableCoroutine<Any?> { cont ->
                    currentRequest.value = PendingRequest(request, cont)
                }
            } finally {
                // Cleared on resume or cancellation, so no finished request stays published.
                currentRequest.value = null
            }
        } finally {
            mutex.unlock()
        }
    }
}
