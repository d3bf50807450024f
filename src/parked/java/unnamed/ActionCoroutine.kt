/*
 * Starts a task through runner.run on a fresh instance made per invoke, then completes with Unit.
 * The task is a ListUtil built from action and a kind derived from mode. The started flag tells a
 * first entry from a resumption after runner.run suspended.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class ActionCoroutine(
    val runner: SuspendTaskRunner,
    val action: ConfigStateFlow,
    completion: Continuation?,
    val mode: Byte,
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val cont = p2 as Continuation
        return (create(cont, scope) as ActionCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation, value: Any?): Continuation {
        val act = action
        // Any nonzero mode becomes 1, so a copy carries only 0 or 1.
        val kind: Byte = if (mode.toInt() == 0) 0 else 1
        return ActionCoroutine(runner, act, completion, kind)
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
            val act = action
            val runner = runner
            val kind: Byte = if (mode.toInt() == 0) 1 else 3
            val round2 = ListUtil(act, kind)
            // Set before runner.run, so a resumption only checks its result for failure instead of
            // starting again.
            started = true
            val result = runner.run(round2, this)
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }

    var started = false
}
