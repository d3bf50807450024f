/*
 * A suspend lambda that, on its first resume, calls reset on the captured ScopedDensity and
 * suspends if reset suspends. invoke makes a fresh instance for the given completion and runs it.
 * Later resumes rethrow a failure result or return Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class CoroutineStep(val `$flow`: ScopedDensity, completion: Continuation<Any?>?, variant: Byte) : BaseSuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>?, Any?> {
    // Selects which of the merged lambda bodies this instance stands for
    val variant: Byte = variant

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>?): Any? {
        return (create(p2, p1) as CoroutineStep).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        // Both halves of the pair are the same byte, so only variant 0 stays 0 and any other value
        // becomes 1.
        return when (variant to variant) {
            0.toByte() to 0.toByte() -> CoroutineStep(`$flow`, completion, 0)
            else -> CoroutineStep(`$flow`, completion, 1)
        }
    }

    /**
     * Keeps reset from running again when the coroutine resumes after suspending.
     */
    var started = false

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        if (!started) {
            started = true
            if (`$flow`.reset(this) == COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
