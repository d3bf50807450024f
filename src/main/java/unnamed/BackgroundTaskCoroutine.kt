package unnamed

import com.pelvadex.android.R
import com.pelvadex.android.SiuApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The application's background start work; kind 3 loads the remote config. */
class BackgroundTaskCoroutine(
    private val application: SiuApplication,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadConfigOnStart(application)
}

/**
 * Loads the app config and, if one is available, applies the remote config update.
 */
public suspend fun loadConfigOnStart(application: SiuApplication) {
    // A null config stops here and no update is applied. The loaded config itself is not used
    // further.
    val config = application.appConfigManager.get().loadConfig() ?: return
    application.appConfigManager.get().applyRemoteConfigUpdate()
}

/**
 * Requests an auto-auth link for the ticket page and emits an event to open it,
 * or a message when the link is missing or the request failed.
 */
public suspend fun submitTicket(controller: UserCenterViewModel) {
    when (val result = controller.api.getAutoAuth("submitticket.php")) {
        is AuthResult.Success<*> -> {
            // This cast assumes Success carries a Payload. A null url becomes empty and is
            // reported as missing.
            val redirectUrl = (result.value as Payload).url.orEmpty()
            if (redirectUrl.isNotBlank()) {
                controller.events.send(LaunchAuthUrlEvent(redirectUrl))
            } else {
                controller.events.send(SnackbarResEvent(R.string.msg_autoauth_url_missing))
            }
        }
        is AuthResult.Failure -> {
            // The failure value is shown to the user unchanged.
            controller.events.send(SnackbarEvent(result.value))
        }
        is AuthResult.Loading -> {
            // Loading state -- no action needed
        }
    }
}
