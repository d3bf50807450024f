package unnamed

import android.os.SystemClock
import android.util.Log

import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Stops the VPN while holding controller.mutex: publishes DISCONNECTING, sends the stop command
 * unless the core has stopped, forces the stop when it still has not, then tears the binding down.
 */
class VpnStopCoroutine(
    val owner: VpnController,
    val timeoutMillis: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend () -> Result<StopReport> {

    override suspend fun invoke(): Result<StopReport> {
        val controller = owner
        // The lock is taken first and stays held across every later suspension. It is released
        // only when the coroutine returns a result or throws.
        return controller.mutex.withLock {
            // The compareAndSet loop retries until DISCONNECTING is written over the latest value,
            // so a concurrent update is never overwritten.
            val runtimeState = SingBoxStateHolder.state
            do {
                val current = runtimeState.value
                val updated = runtimeState.compareAndSet(
                    current,
                    current.copy(connectionState = SingBoxConnectionState.DISCONNECTING),
                )
            } while (!updated)

            // Any failure in the stop sequence becomes a Failure value here instead of escaping.
            // That lets the error be published below and the mutex be unlocked.
            val outcome: Result<StopReport> = runCatching {
                val core = controller.connectionManager
                val running = withContext(Dispatchers.Main.immediate) { CoreCheckTask(core).invoke() }
                // The stop command is sent only when the first core check returns false.
                // Otherwise stopResult is Unit.
                val stopResult: Result<Unit> = if (running) {
                    Result.success(Unit)
                } else {
                    // A failing stop command is kept as a Failure in stopResult instead of
                    // aborting, so the second check, forceStop and teardown still run.
                    runCatching {
                        val bundle = controller.buildActionBundle("com.pelvadex.android.action.SINGBOX_STOP")
                        // timeoutMillis acts as a deadline on the elapsedRealtime clock.
                        // The remaining time is clamped to at least 1 ms, so a passed
                        // deadline still sends with a positive timeout. Example: deadline
                        // 5000, now 6200 gives -1200, sent as 1.
                        var remaining = timeoutMillis - SystemClock.elapsedRealtime()
                        if (remaining < 1L) {
                            remaining = 1L
                        }
                        with(controller) { bundle.bootService(remaining) }
                    }
                }

                // forceStop is called only when the second core check also returns false.
                if (!withContext(Dispatchers.Main.immediate) { CoreCheckTask(core).invoke() }) {
                    core.forceStop()
                }

                // A failed stop command is only logged as a warning. Teardown and the
                // reset of controller state still happen.
                val error = stopResult.exceptionOrNull()
                if (error != null) {
                    Log.w("V2RaySocks", "VPN forced stop: " + error.message)
                }
                controller.teardown()
                controller.cleanupError = null
                controller.pendingRequest = null
                // In-memory state is reset and a default runtime state is published before
                // the status store write is awaited.
                SingBoxStateHolder.publish(SingBoxRuntimeState())
                val store = controller.configBuilder
                withContext(Dispatchers.IO) { StatusStoreTask(store).invoke() }

                // The report carries the stop command's failure flag and message. Reaching this
                // line means the cleanup steps themselves completed.
                val failed = stopResult.isFailure
                StopReport(error?.message, failed)
            }

            // Only a failure of the cleanup itself records the error and publishes an error state
            // with a timestamp. A stop-command failure is reported through StopReport instead.
            val error = outcome.exceptionOrNull()
            if (error != null) {
                controller.cleanupError = error
                val message = "VPN cleanup failed: " + error.message
                val elapsedRealtime = SystemClock.elapsedRealtime()
                SingBoxStateHolder.publish(SingBoxRuntimeState(lastError = message, lastErrorAtMs = elapsedRealtime))
            }
            outcome
        }
    }
}

/** What a stop did: the stop command's error, if it failed and the stop was forced. */
data class StopReport(val error: String?, val forced: Boolean)

/** True when no core runs: the :vpn process is not bound, or its runtime state says it stopped. */
class CoreCheckTask(private val core: VpnConnectionManager) {
    fun invoke(): Boolean =
        core.remote == null || SingBoxStateHolder.state.value.connectionState == SingBoxConnectionState.DISCONNECTED
}

/** Once the core has stopped, its leases and temporary files go, with the template-set pins they held. */
class StatusStoreTask(private val store: SingBoxConfigBuilder) {
    suspend fun invoke() = cleanLeasesAndTemp(store)
}
