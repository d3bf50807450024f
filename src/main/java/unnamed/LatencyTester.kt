/*
 * Measures node latency either through the VPN core's url test or by timing a plain TCP connect.
 * measure triggers a url test on the "auto" group at the start of the next second. It then waits
 * up to 12 seconds for each requested tag's test time to move past both the request second and its
 * earlier value. latencyMap and latencyForNodes reshape that result per node. latencyWithLock runs
 * batch requests one at a time through a mutex and picks the url test for method "connect" in any
 * case, or parallel TCP probes otherwise.
 */
package unnamed

import android.net.Network
import android.util.Log
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.net.InetSocketAddress
import java.net.Socket

class LatencyTester(
    private val vpn: VpnController,
    private val networkTracker: UnderlyingNetworkTracker,
) {
    companion object {
        private const val TAG = "V2RaySocks"
    }

    private val mutex = Mutex()

    suspend fun measure(
        tags: Set<String>,
    ): LatencyMeasureResult {
        val state = vpn.stateFlow.value
        if (state.connectionState != SingBoxConnectionState.CONNECTED) {
            return LatencyMeasureResult.Failed("Connect latency requires VPN connected")
        }

        // Start the url test at the beginning of the next second
        delay(1000L - System.currentTimeMillis() % 1000L)
        // This snapshot is taken before triggering, so a tag that already had a test time counts
        // only once its time advances.
        val urlTimeBefore = vpn.stateFlow.value.urlTestTimeByTag
        val requestUnixTime = System.currentTimeMillis() / 1000L
        vpn.runUrlTest("auto").onFailure {
            Log.e(TAG, "Failed to trigger connect latency urltest", it)
            return LatencyMeasureResult.Failed(it.message ?: "Failed to start urltest")
        }

        // The wait stops early on disconnect; on timeout the current state is used, so tags that
        // did finish still yield results.
        val finalState = withTimeoutOrNull(12_000L) {
            vpn.stateFlow.first { current ->
                current.connectionState != SingBoxConnectionState.CONNECTED ||
                    tags.all { tag -> isNewerThanLast(urlTimeBefore, requestUnixTime, tag, current) }
            }
        } ?: vpn.stateFlow.value

        val results = if (finalState.connectionState == SingBoxConnectionState.CONNECTED) {
            // Only positive delays with fresh test times are kept; stale or unfinished tags are
            // left out of the map.
            finalState.urlTestDelayByTag
                .filter { (tag, delay) ->
                    delay > 0 &&
                        isNewerThanLast(urlTimeBefore, requestUnixTime, tag, finalState)
                }
        } else {
            emptyMap()
        }
        return LatencyMeasureResult.Measured(results)
    }

    private fun isNewerThanLast(
        urlTimeBefore: Map<String, Long>,
        requestUnixTime: Long,
        tag: String,
        currentState: SingBoxRuntimeState,
    ): Boolean {
        val tagTime = currentState.urlTestTimeByTag[tag] ?: 0L
        val previousTime = urlTimeBefore[tag] ?: 0L
        // A tag with no time reads 0 and fails. With request second 100 and previous time 100, a
        // current 100 is rejected and 101 is accepted.
        return tagTime >= requestUnixTime && tagTime > previousTime
    }

    suspend fun latencyMap(
        nodeIds: List<String>,
    ): Map<String, Int?> {
        if (nodeIds.isEmpty()) return emptyMap()
        val measured = (measure(nodeIds.toSet()) as? LatencyMeasureResult.Measured)?.results ?: emptyMap()
        // Every requested id becomes a key, with null for nodes the round did not measure;
        // duplicate ids collapse into one entry.
        return nodeIds.associateWith { measured[it] }
    }

    suspend fun latencyForNodes(
        nodes: List<Node>,
        onStatusUpdate: ((NodeLatencyResult) -> Unit)?,
    ): Map<String, NodeLatencyResult> {
        val measured = measure(nodes.map { it.id }.toSet())
        if (measured is LatencyMeasureResult.Failed) {
            // On failure every node gets a null latency with the failure message, and each result
            // still goes to the callback once.
            return nodes.associate { node ->
                node.id to NodeLatencyResult(node.id, null, measured.message)
            }.also { results -> results.values.forEach { onStatusUpdate?.invoke(it) } }
        }
        val measurements = (measured as LatencyMeasureResult.Measured).results

        return withContext(Dispatchers.Default) {
            buildMap {
                nodes.forEach { node ->
                    val result = NodeLatencyResult(node.id, measurements[node.id], null)
                    put(node.id, result)
                    onStatusUpdate?.invoke(result)
                }
            }
        }
    }

    suspend fun latencyWithLock(
        nodes: List<Node>,
        method: String,
        callbacks: BatchLatencyCallbacks,
    ): Map<String, NodeLatencyResult> {
        if (nodes.isEmpty()) return emptyMap()
        // Concurrent batch calls wait here in turn; returning from inside withLock releases the
        // lock.
        mutex.withLock {
            return if (method.lowercase() == "connect") {
                latencyForNodes(nodes, callbacks)
            } else {
                coroutineScope {
                    nodes.map { node ->
                        async { node.id to measureAddressLatency(node, networkTracker.underlyingNetwork).also { callbacks(it) } }
                    }.awaitAll().toMap()
                }
            }
        }
    }

    suspend fun measureAddressLatency(node: Node, network: Network?): NodeLatencyResult {
        // A timeout, an exception or a socket left unconnected all yield null and the failure
        // message.
        val latency = withTimeoutOrNull(8_000L) {
            val startTime = System.currentTimeMillis()
            var socket: Socket? = null
            try {
                // A socket from the network's factory is bound to that network; without one, a
                // plain socket uses the default route.
                socket = if (network != null) network.socketFactory.createSocket() else Socket()
                val address = InetSocketAddress(node.address, node.clientPort)
                socket.connect(address, 8_000)

                if (socket.isConnected) {
                    // The elapsed time counts socket creation as well as the TCP handshake.
                    return@withTimeoutOrNull (System.currentTimeMillis() - startTime).toInt()
                }
            } catch (e: Exception) {
                // A failed connection is reported as a missing latency
            } finally {
                runCatching { socket?.close() }
            }
            null
        }
        return NodeLatencyResult(node.id, latency, if (latency == null) "TCP latency test failed" else null)
    }
}
