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
    completion: Continuation<Unit>?
) :
    SuspendLambdaBase2(1, completion), ActionCallback {

    override fun invoke(completion: Any?): Any? {
        // Each call runs a fresh instance bound to the given completion.
        val command = VpnCommandContinuation(service, args, onFinish, completion as Continuation<Unit>?)
        val result = Unit
        command.invokeSuspend(result)
        return result
    }

    override fun invokeSuspend(result: Any?): Any {
        val defaultError = "VPN command failed"
        ResultUtils.throwOnFailure(result)
        // Set before the try so the state and every reply below carry this request's generation,
        // even when the command fails.
        service.lastSeenGeneration = args.getLong("request")
        try {
            args.getString("action")
            service.applyArguments(args)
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
            val stateFlow = SingBoxStateHolder.mutableState
            // Retry until the new state is applied atomically.
            while (true) {
                val current: SingBoxRuntimeState = stateFlow.value
                // Fields not listed keep their current values, and reading current again on each
                // pass keeps concurrent updates from being lost.
                val next = current.copy(
                    state = SingBoxConnectionState.DISCONNECTING,
                    errorMessage = failure.message,
                    connectedSince = SystemClock.elapsedRealtime(),
                    isDecoyMode = service.connectedSince,
                    retryCount = service.retryCount,
                    humanPacketNumber = service.fallbackInvalid,
                )
                if (stateFlow.compareAndSet(current, next)) break
            }
            // Sent after the state update, so the reply carries DISCONNECTING together with the
            // failure message.
            service.serviceHelper.sendReply(
                service.lastSeenGeneration,
                SingBoxStateHolder.state.value,
                failure.message
            )
            service.stopVpn()
        } catch (e: Exception) {
            Log.e("V2RaySocks", "VPN command failed", e)
            try {
                service.closeCommandServer()
                service.closeNativeInstance()
                service.showError(e.message ?: "VPN command failed")
                service.notifier.dismiss()
                service.stopSelf()
                service.serviceHelper.sendReply(
                    service.lastSeenGeneration,
                    SingBoxStateHolder.state.value,
                    e.message ?: defaultError
                )
            } catch (e2: NativeCleanupException) {
                // If cleanup throws this way, the reply above is skipped and stopVpn handles the
                // shutdown.
                service.stopVpn()
            }
        } finally {
            val callback = onFinish
            // Runs on every outcome and drops the pending onFinish callback from the main handler.
            callback?.let { service.mainHandler.removeCallbacks(it) }
        }
        return Unit
    }
}
