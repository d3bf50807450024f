/*
 * Runs delegate once with a ConfigStateFlow built from tag and the scope's context, then completes
 * with Unit. Each invoke makes a fresh instance that holds the scope in input. The started flag
 * separates the first entry from a resumption after delegate suspended.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class StatusCoroutine(
    val delegate: Function2<Any?, Any?, Any?>,
    val tag: BooleanState,
    completion: Continuation?,
    val mode: Byte,
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val cont = p2 as Continuation
        return (create(cont, scope) as StatusCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation, value: Any?): Continuation {
        val state = tag
        // Modes 0 to 2 are kept and any other value becomes 3, so a copy's mode stays within 0 to
        // 3.
        val kind: Byte = when (mode.toInt()) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
        val event = StatusCoroutine(delegate, state, completion, kind)
        event.input = value
        return event
    }

    override fun invokeSuspend(value: Any?): Any? {
        if (started) {
            if (!started) {
                Logger.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(value)
        } else {
            ResultChecks.throwOnFailure(value)
            val scope = input as CoroutineScope
            val state = tag
            val callback = delegate
            val stateHolder = ConfigStateFlow(state, scope.context())
            // Set before calling delegate, so a resumption only checks its result for failure.
            started = true
            val result = callback.invoke(stateHolder, this)
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }

    var started = false
    var input: Any? = null
}
