/*
 * Runs one captured suspend task, chosen by kind, when invoked. Kind 1 asks the handler's account
 * api for auto-auth info and emits one event describing the outcome on the handler's events flow.
 * It then removes the request key from the ui state's opening keys. Any other kind raises
 * IllegalStateException.
 */
package unnamed

import com.pelvadex.android.R
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Suspend block whose work is chosen by [kind]; the other properties hold the values it captured. */
class CoroutineStateMachine(
    private var primary: Any?,
    private val input: Any?,
    private var secondary: Any?,
    private val kind: Byte,
) : suspend (Any?) -> Any? {

    /**
     * Leaves primary null, while kind 1 casts primary to a handler, so kind 1 needs the primary
     * constructor.
     */
    constructor(input: Any?, secondary: Any?, kind: Byte) : this(null, input, secondary, kind)

    override suspend fun invoke(value: Any?): Any? = run(value)

    private suspend fun run(value: Any?): Any? {
        // Every kind returns Unit, and any kind not listed falls through to the SuspendRunner
        // branch. Kind 1 (a home page's auto-auth link) is here; the others wait in
        // CoroutineStateMachine.2.kt.
        when (kind.toInt()) {
            1 -> {
                val requestKey = secondary as String
                val handler = primary as HomeActionHandler
                val uiState = handler.uiState as MutableStateFlow<HomeUiState>
                val events = handler.events as MutableSharedFlow<Any?>
                // The finally block clears the request key whether the fetch succeeds, fails,
                // stays pending, throws or is cancelled.
                try {
                    when (val response = (handler.api as AccountApi).fetchAutoAuth(input as String)) {
                        is Success -> {
                            val url = (response.value as AutoAuthInfo).url
                            // A null or blank url, such as "  ", becomes null and yields
                            // MissingUrl instead of Authed.
                            val target = if (url != null && !url.isBlank()) url else null
                            if (target != null) events.emit(Authed(target))
                            else events.emit(MissingUrl(R.string.msg_autoauth_url_missing))
                        }
                        is Failure -> events.emit(AuthFailed(response.error))
                        is Pending -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                } finally {
                    // update applies the removal atomically against concurrent state changes, and
                    // removing a key that is not present leaves the collection unchanged.
                    uiState.update {
                        it.copy(openingExternalRequestKeys = it.openingExternalRequestKeys - requestKey)
                    }
                }
                return Unit
            }
            else -> error("kind $kind waits in CoroutineStateMachine.2.kt")
        }
    }
}
