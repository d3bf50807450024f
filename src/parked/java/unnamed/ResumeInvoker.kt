/*
 * Runs a connect action once with the credential store's current config, ignoring the event and
 * scope arguments. Each invoke builds a new instance, so the invoked flag belongs to that one
 * call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ResumeInvoker(
    val source: CredentialStore,
    val action: ConnectAction,
    continuation: Continuation<Unit>,
) : CoroutineLambda(3, continuation),
    Function3<StateEvent, Scope2, Continuation<Unit>, Any?> {

    var invoked: Boolean = false

    override fun invoke(
        event: StateEvent,
        scope: Scope2,
        continuation: Continuation<Unit>,
    ): Any? = ResumeInvoker(source, action, continuation).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (invoked) {
            if (!invoked) {
                Logger.error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val credentials: ConnectionConfig = source.config
            // The flag is set before run receives this continuation, so a later resume takes the
            // first branch and does not read config again.
            invoked = true
            if (action.run(credentials, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
