package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ErrorReportCoroutine(
    val reporter: AuthViewModel,
    val error: Throwable,
    continuation: Continuation<Unit>?,
    val mode: Byte,
) : CoroutineLambda(2, continuation),
    ScopedSuspendFunction2<TaskScope, Continuation<Unit>, Any?> {

    var resumed: Boolean = false

    override fun invoke(scope: TaskScope, continuation: Continuation<Unit>): Any? =
        (create(continuation, scope) as ErrorReportCoroutine).invokeSuspend(Unit)

    /**
     * Mode 0 is kept. Any other mode becomes 1.
     */
    override fun create(completion: Continuation<Unit>?, value: Any?): Continuation<Unit> =
        if (mode == 0.toByte()) {
            ErrorReportCoroutine(reporter, error, completion, 0)
        } else {
            ErrorReportCoroutine(reporter, error, completion, 1)
        }

    override fun invokeSuspend(result: Any?): Any? {
        val fallbackMessage = "Unexpected error"
        val suspended = COROUTINE_SUSPENDED
        if (resumed) {
            result.throwOnFailure()
            return Unit
        }
        result.throwOnFailure()
        val channel = reporter.eventChannel
        // A null message falls back to "Unexpected error". Mode 0 sends an ErrorEvent and any
        // other mode a WarningEvent.
        val message = error.message ?: fallbackMessage
        val event = if (mode == 0.toByte()) {
            ErrorEvent(message)
        } else {
            WarningEvent(message)
        }
        // This is set before sending, so a resume after suspension returns without sending again.
        resumed = true
        if (channel.send(event, this) == suspended) {
            return suspended
        }
        return Unit
    }
}
