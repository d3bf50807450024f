/*
 * Runs the monitor's connect latency measurement with the stored timeout and start time;
 * cancellation is rethrown, and other exceptions are logged by class name only.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException

@Suppress("TooGenericExceptionCaught", "TooManyFunctions") class ConnectLatencyTask(
    val node: LatencyMonitor,
    val timeout: Long,
    val startTime: Long,
)

suspend fun ConnectLatencyTask.invoke() { try { node.measureConnectLatency(timeout, startTime) } catch (e: CancellationException) { throw e } catch (e: Exception) { Log.w("V2RaySocks", "Connect latency test failed: ${e.javaClass.simpleName}") } }
