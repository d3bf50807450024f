/*
 * While a connect request is stored, reacts to runtime states: a connected but nearly idle VPN
 * launches one connect attempt with that request, and a busier state cancels it. A disconnected
 * state drops the request and any attempt. Errors from the attempt or its coroutine go to
 * errorHandler.
 */
package unnamed

import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VpnStateWatcher(
    val stateStore: StateFlow<SingBoxRuntimeState>,
    val connector: Connector,
    val scope: CoroutineScope,
    val beforeConnect: () -> Unit,
    val errorHandler: ErrorHandler,
) {
    var config: ConnectRequest? = null
    var watchJob: Job? = null

    fun reset() {
        config = null
        watchJob?.cancel()
        watchJob = null
    }

    fun onStateChanged(state: SingBoxRuntimeState) {
        val current = config ?: return

        if (state.connectionState == SingBoxConnectionState.DISCONNECTED) {
            reset()
        } else if (state.isIdle()) {
            // A non-null watchJob blocks repeated idle states from launching more attempts. It is
            // not cleared when the attempt finishes, so only a busy or disconnected state permits
            // another.
            if (watchJob == null) {
                watchJob = scope.launch(
                    CoroutineExceptionHandler { _, error -> errorHandler.handle(error) },
                ) {
                    awaitConnection(current)
                }
            }
        } else {
            watchJob?.cancel()
            watchJob = null
        }
    }

    suspend fun awaitConnection(connectConfig: ConnectRequest) {
        beforeConnect.invoke()
        val result = connector.connect(connectConfig)
        val exception = result.exceptionOrNull()
        if (exception != null) {
            errorHandler.handle(exception)
        }
    }

    companion object {
        private const val IDLE_SPEED_THRESHOLD_BPS = 8192L

        /**
         * Negative speeds count as zero; under 8192 bytes per second while connected is idle.
         */
        fun SingBoxRuntimeState.isIdle(): Boolean =
            connectionState == SingBoxConnectionState.CONNECTED &&
                    vpnTotalSpeedBps.coerceAtLeast(0L) < IDLE_SPEED_THRESHOLD_BPS
    }
}
