/*
 * Runs one VPN command taken from a Bundle on the service, then reports the outcome as a state
 * update and a reply tagged with the request's generation. On success it sends the state, then a
 * reply with no error. A NativeCleanupException marks the shared state as disconnecting, with the
 * error and the rejection flags, before replying and stopping. Any other exception tears down the
 * core, tunnel and foreground, then replies with the message. Every path ends by removing onFinish
 * from the main handler.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import kotlin.coroutines.Continuation

class VpnCommandContinuation(
    val service: SiuVpnService,
    val args: Bundle,
    val onFinish: Runnable?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend () -> Unit {

    override suspend fun invoke() {
        val defaultError = "VPN command failed"
        // The generation is stored before handling, so every reply, including the failure replies,
        // carries this request's number.
        service.lastSeenGeneration = args.getLong("request")
        try {
            args.getString("action")
            service.handleCommand(args)
            service.serviceHelper.sendState(
                SingBoxStateHolder.state.value,
                service.lastSeenGeneration
            )
            service.serviceHelper.sendReply(
                service.lastSeenGeneration,
                SingBoxStateHolder.state.value,
                null
            )
        } catch (failure: NativeCleanupException) {
            val stateFlow = SingBoxStateHolder.state
            // Retry until the new state is applied atomically.
            while (true) {
                val current: SingBoxRuntimeState = stateFlow.value
                val next = current.copy(
                    connectionState = SingBoxConnectionState.DISCONNECTING,
                    lastError = failure.message,
                    lastErrorAtMs = SystemClock.elapsedRealtime(),
                    activeLeaseId = service.leaseId,
                    rejectedPrimary = service.primaryInvalid,
                    rejectedFallback = service.fallbackInvalid,
                )
                // A failed compareAndSet means another writer changed the state after it was read;
                // the copy is rebuilt from the newer value so that writer's fields are kept.
                if (stateFlow.compareAndSet(current, next)) break
            }
            service.serviceHelper.sendReply(
                service.lastSeenGeneration,
                SingBoxStateHolder.state.value,
                failure.message
            )
            service.stopVpn()
        } catch (e: Exception) {
            Log.e("V2RaySocks", "VPN command failed", e)
            try {
                service.closeCore()
                service.releaseTunnel()
                // When the exception has no message, the default text is published instead.
                service.publishFailure(e.message ?: "VPN command failed")
                service.notificationController.stopForeground()
                service.stopSelf()
                service.serviceHelper.sendReply(
                    service.lastSeenGeneration,
                    SingBoxStateHolder.state.value,
                    e.message ?: defaultError
                )
            } catch (e2: NativeCleanupException) {
                // If cleanup itself throws NativeCleanupException, stopVpn is the fallback
                // shutdown.
                service.stopVpn()
            }
        } finally {
            val callback = onFinish
            callback?.let { service.mainHandler.removeCallbacks(it) }
        }
    }
}
