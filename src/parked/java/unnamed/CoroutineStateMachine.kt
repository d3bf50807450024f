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
     * Leaves primary null, so only kinds that never read primary may be built this way.
     */
    constructor(input: Any?, secondary: Any?, kind: Byte) : this(null, input, secondary, kind)

    /**
     * Builds kind 5, whose target comes from the invoke argument rather than from a stored
     * property.
     */
    constructor(context: CoroutineContext, flow: ConnectAction) : this(context, flow, null, 5)

    override suspend fun invoke(value: Any?): Any? = run(value)

    private suspend fun run(value: Any?): Any? {
        // Every kind returns Unit, and any kind not listed falls through to the SuspendRunner
        // branch.
        when (kind.toInt()) {
            0 -> {
                val target = secondary as StateHolder3
                val flow = input as ConnectAction
                val context = primary as CoroutineContext
                // An empty context needs no switch, so the flow is collected directly in the
                // caller's context.
                if (context == EmptyCoroutineContext) flow.collect(MutableMarker(target, 0))
                else withContext(context, NodeBlock(flow, target, null, 0))
                return Unit
            }
            1 -> {
                val requestKey = secondary as String
                val handler = primary as HomeActionHandler
                val uiState = handler.uiState as MutableStateFlow<HomeUiState>
                val events = handler.events as MutableSharedFlow<Any?>
                try {
                    // A Pending response emits no event; the finally still releases the request
                    // key.
                    when (val response = (handler.api as AccountApi).fetchAutoAuth(input as String)) {
                        is Success -> {
                            val url = (response.value as AutoAuthInfo).url
                            // A blank URL counts as missing, the same as null.
                            val target = if (url != null && !url.isBlank()) url else null
                            if (target != null) events.emit(Authed(target))
                            else events.emit(MissingUrl(R.string.msg_autoauth_url_missing))
                        }
                        is Failure -> events.emit(AuthFailed(response.error))
                        is Pending -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                } finally {
                    // Runs on success, failure or cancellation, so the request key is always
                    // released.
                    uiState.update {
                        it.copy(openingExternalRequestKeys = it.openingExternalRequestKeys - requestKey)
                    }
                }
                return Unit
            }
            2 -> {
                val viewModel = primary as ConnectionViewModel
                try {
                    val download = viewModel.templateDownloader.download()
                    // The template is applied only after the download succeeded.
                    if (download.exceptionOrNull() == null) {
                        val uiState = viewModel.uiState
                        val template = input as TemplateInfo
                        val options = secondary as TemplateOptions
                        val result = viewModel.templateApplier.apply(
                            template,
                            options,
                            uiState.value.templateMode,
                            uiState.value.templateName,
                            uiState.value.templateNote,
                            uiState.value.templateEnabled,
                        )
                        if (result.isSuccess) viewModel.onTemplateApplied()
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            uiState.value = uiState.value.copy(
                                errorMessage = MessageUtils.toMessage(error, R.string.unknown_error)
                            )
                        }
                    } else {
                        viewModel.uiState.value = viewModel.uiState.value.copy(
                            errorMessage = ResourceMessage(R.string.template_download_failed)
                        )
                    }
                } finally {
                    // Always runs, so progress ends and the applying flag clears whatever the
                    // outcome.
                    viewModel.progressTracker.finish()
                    viewModel.uiState.update { it.copy(isApplyingTemplate = false) }
                }
                return Unit
            }
            3 -> {
                val viewModel = input as AuthViewModel
                // Set before the try so every path through the finally resets it.
                viewModel.state.value = viewModel.state.value.copy(isRefreshing = true)
                try {
                    val form = secondary as AccountInfo
                    // A Pending response emits nothing, but the refreshing flag is still reset.
                    when (val response = viewModel.api.login(form.username, form.password, true)) {
                        is Success -> {
                            viewModel.applySession(response.value as LoginResult)
                            viewModel.events.emit(
                                LoginSucceeded((response.value as LoginResult).notices ?: emptyList())
                            )
                        }
                        is Failure -> viewModel.events.emit(LoginFailed(response.error))
                        is Pending -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                } finally {
                    viewModel.state.value = viewModel.state.value.copy(isRefreshing = false)
                }
                return Unit
            }
            4 -> {
                // Runs queued tasks until the queue is closed; a failing task is reported and the loop goes on.
                val queue = (input as ContentHolder).queue as Channel<*>
                for (task in queue) {
                    try {
                        (task as QueuedTask).execute()
                    } catch (e: Exception) {
                        (secondary as ErrorReporter).report(e)
                    }
                }
                return Unit
            }
            5 -> {
                val flow = input as ConnectAction
                val context = primary as CoroutineContext
                val target = value as StateHolder3
                if (context == EmptyCoroutineContext) flow.collect(MutableMarker(target, 2))
                else withContext(context, NodeBlock(flow, target, null, 1))
                return Unit
            }
            6 -> {
                // The block runs in this scope only after the handler is ready.
                val scope = value as CoroutineScope
                (input as ReplyHandler).awaitReady()
                (secondary as suspend (CoroutineScope) -> Any?).invoke(scope)
                return Unit
            }

            else -> {
                val runnerInput = input as SuspendRunnerInput

                try {
                    // The start hook sits inside the try, so the finish hook runs even if the
                    // start hook throws.
                    runnerInput.startHook?.onStart()
                    (secondary as SuspendRunner).execute(runnerInput)
                } finally {
                    runnerInput.finishHook?.onFinish()
                }
                return Unit
            }
        }
    }
}
