/*
 * Turns a throwable into a UI event and emits it on the reporter's _events channel, using the
 * throwable's message or the fallback text when the message is null.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ErrorReportCoroutine(
    val reporter: AuthViewModel,
    val error: Throwable,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
    val mode: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val fallbackMessage = "Unexpected error"
        val channel = reporter._events
        val message = error.message ?: fallbackMessage
        // Mode 0 gives an ErrorEvent; every other mode value gives a WarningEvent.
        val event = if (mode == 0.toByte()) {
            ErrorEvent(message)
        } else {
            WarningEvent(message)
        }
        channel.emit(event)
    }
}
