/*
 * Finds the first port at which a node's server accepts a TCP connection over the given Network,
 * trying each port in order and, within it, each address. A numeric server is used as is. A
 * hostname is resolved through the runner with a 3-second limit, and a timeout yields no addresses
 * and so a null result.
 */
package unnamed

import android.net.InetAddresses
import android.net.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.net.InetSocketAddress
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

class AddressConnectProbe(
    val node: Node,
    val runner: ProbeRunner,
    val network: Network,
)

suspend fun AddressConnectProbe.invoke(): Int? {
    val addresses = if (InetAddresses.isNumericAddress(node.server())) {
        listOf(InetAddresses.parseNumericAddress(node.server()))
    } else {
        withTimeoutOrNull(3000L) { runner.resolve(network, node) }.orEmpty()
    }
    val scheme = node.protocol()
    val mainPort = node.port()
    // hysteria2 and tuic are probed on port 22 as well as on their own port.
    val ports = if (scheme.equals("hysteria2", ignoreCase = true) || scheme.equals("tuic", ignoreCase = true))
        /**
         * distinct drops the second entry when the node's own port is already 22, so [22, 22]
         * becomes [22].
         */
        listOf(mainPort, 22).distinct() else listOf(mainPort)
    return ports.firstNotNullOfOrNull { port ->
        addresses.firstNotNullOfOrNull { address ->
            coroutineContext.ensureActive()
            val target = InetSocketAddress(address, port)
            // The blocking connect runs on an IO thread, and cancelling closes the socket so the
            // connect ends.
            suspendCancellableCoroutine<Int?> { continuation ->
                val socket = try {
                    network.socketFactory.createSocket()
                } catch (e: Exception) {
                    continuation.resume(null)
                    return@suspendCancellableCoroutine
                }
                continuation.invokeOnCancellation { runCatching { socket.close() } }
                Dispatchers.IO.asExecutor().execute {
                    val reached = runCatching { socket.use { it.connect(target) } }.isSuccess
                    continuation.resume(if (reached) target.port else null)
                }
            }
        }
    }
}
