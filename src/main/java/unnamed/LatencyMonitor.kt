/*
 * Runs a latency round whenever the VPN state changes and the connection epoch differs from the
 * last round's, then hands the fresh results to a reporter. A collector started in init calls
 * restartIfNeeded on every state emission. That method cancels any running job and launches
 * ConnectLatencyTask with the current epoch and the stored generation. measureConnectLatency waits
 * two seconds and tests the usable nodes. It then drops the round if the epoch moved, the VPN
 * disconnected or a cleanup is pending.
 */
package unnamed

import android.util.Log
import com.pelvadex.android.vpn.SingBoxConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LatencyMonitor(
    private val vpn: VpnController,
    private val tester: LatencyTester,
    val reportSender: LatencyReportClient,
    private val preferences: AppPreferences,
) {
    companion object {
        private const val TAG = "V2RaySocks"
    }

    /**
     * SupervisorJob keeps the state collector alive if a launched round fails, and Main.immediate
     * runs launches at once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var paused: Boolean = false

    /** Set once the panel has taken a round's report. */
    var latencyReported: Boolean = false

    private var runningJob: Job? = null
    private var lastEpoch: Long = -1L

    init {
        scope.launch { vpn.stateFlow.collect { restartIfNeeded() } }
    }

    suspend fun measureConnectLatency(epoch: Long, roundStartedAt: Long) {
        delay(2_000L)

        val nodeIds = vpn.usableNodes
        if (nodeIds.isEmpty()) return

        val results = tester.latencyMap(nodeIds)
        val measuredAt = System.currentTimeMillis()

        val currentEpoch = vpn.epochFlow.value.toLong()
        val isConnected = vpn.stateFlow.value.connectionState == SingBoxConnectionState.CONNECTED
        val shouldSkip = preferences.isCleanupPending()

        // Results of an outdated or interrupted round are dropped
        if (epoch != currentEpoch || !isConnected || shouldSkip) {
            Log.i(TAG, "Connect latency round discarded")
            return
        }

        // Once results pass the checks, reporting runs to the end even if restartIfNeeded cancels
        // the running job meanwhile.
        withContext(NonCancellable) {
            LatencyReporter(this@LatencyMonitor, measuredAt, results, roundStartedAt, 0).invoke()
        }
    }

    /** A start outside the app's screens reports its connect, so that its latency round runs. */
    fun reportConnected() = restartIfNeeded()

    fun restartIfNeeded() {
        if (paused) {
            return
        }
        val currentEpoch = vpn.epochFlow.value.toLong()
        val currentJob = runningJob
        // Repeated state emissions within the same epoch, say epoch 5, leave the active round
        // alone; a new epoch or a finished job starts a fresh round.
        if (currentJob?.isActive == true && lastEpoch == currentEpoch) {
            return
        }

        runningJob?.cancel()
        lastEpoch = currentEpoch
        val startedAt = preferences.generation
        runningJob = scope.launch { ConnectLatencyTask(this@LatencyMonitor, currentEpoch, startedAt).invoke() }
    }
}
