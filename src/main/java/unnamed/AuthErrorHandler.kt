/*
 * Coroutine helpers for the auth view model: an exception handler for the login and sign-up
 * requests, and a startup task that refreshes the product cache. The handler sits in the request
 * coroutine's context. When that coroutine throws, the handler clears the matching form's loading
 * flag and launches ErrorReportCoroutine in viewModelScope to report the exception.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Ends the login (kind 2) or sign-up (kind 3) request that threw, and reports its error. */
class AuthErrorHandler(private val viewModel: AuthViewModel, private val kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Any kind other than 2 clears the sign-up form's flag.
        if (kind == 2) {
            viewModel._loginState.update { it.copy(isLoading = false) }
        } else {
            viewModel._signUpState.update { it.copy(isLoading = false) }
        }
        // handleException cannot suspend, so the report runs as a new coroutine, which
        // viewModelScope cancels if the view model is cleared.
        viewModel.viewModelScope.launch(block = ErrorReportCoroutine(viewModel, exception, null, 0))
    }
}

/** Loads the cached account state when the auth view model starts. */
class AuthStartupTask(
    private val viewModel: AuthViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until ProductCache.refresh returns; an exception from it propagates out of this
        // task's coroutine.
        viewModel.productCache.refresh()
    }
}
