package unnamed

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
