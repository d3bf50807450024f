/*
 * Runs one of several suspend bodies chosen by kind, each reading its inputs from the primary,
 * secondary and input properties, and from the invoke value for kinds 5 and 6. Kinds 0 and 5
 * forward a ConnectAction into a StateHolder3, switching context only when one is given. Other
 * kinds apply a template, log in, drain a task queue, wait for a ReplyHandler or run a
 * SuspendRunner between hooks. The bodies that change view-model state use try/finally, so busy
 * flags and progress are cleared on every exit, including when an exception or cancellation
 * unwinds the call.
 */
package unnamed

// The kinds of CoroutineStateMachine.kt that wait for their screens.

class CoroutineStateMachine {
    /**
     * Builds kind 5, whose target comes from the invoke argument rather than from a stored
     * property.
     */
    constructor(context: CoroutineContext, flow: ConnectAction) : this(context, flow, null, 5)

    /**
     * kind chooses the body. value is read only by kinds 5 and 6, and every kind returns Unit when
     * it completes normally.
     */
    private suspend fun run(value: Any?): Any? {
        when (kind.toInt()) {
            // Kind 0 differs from kind 5 only in where target comes from and in the variant
            // numbers passed to MutableMarker and NodeBlock.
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
            2 -> {
                val viewModel = primary as ConnectionViewModel
                try {
                    // download reports failure through its Result rather than by throwing, so a
                    // failed download becomes an error message. Anything download itself throws
                    // skips straight to the finally.
                    val download = viewModel.templateDownloader.download()
                    // The template is applied only after the download succeeded.
                    if (download.exceptionOrNull() == null) {
                        val uiState = viewModel.uiState
                        val template = input as TemplateInfo
                        val options = secondary as TemplateOptions
                        // The template fields are read from uiState at this point, so they reflect
                        // the state after the download finished.
                        val result = viewModel.templateApplier.apply(
                            template,
                            options,
                            uiState.value.templateMode,
                            uiState.value.templateName,
                            uiState.value.templateNote,
                            uiState.value.templateEnabled,
                        )
                        // On success onTemplateApplied runs and errorMessage is left as it was. On
                        // failure errorMessage is set through MessageUtils, with
                        // R.string.unknown_error as the second argument.
                        if (result.isSuccess) viewModel.onTemplateApplied()
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            uiState.value = uiState.value.copy(
                                errorMessage = MessageUtils.toMessage(error, R.string.unknown_error)
                            )
                        }
                    } else {
                        // Only errorMessage changes here; apply is never called after a failed
                        // download.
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
                // Iterating a Channel suspends between elements, so this loop holds the coroutine
                // until the queue is closed or the coroutine is cancelled.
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
                // Same as kind 0 except that target comes from value, with variant numbers 2 and
                // 1.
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
                // input must be a SuspendRunnerInput. Either hook may be null and is then skipped.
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
