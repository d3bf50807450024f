package unnamed

import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.pelvadex.android.vpn.SiuVpnService
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class VpnConnectionManager(val context: Context) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val mutex = Mutex()
    val lock = JsonCodec()
    val sequence = AtomicLong()
    var connection: VpnServiceConnection? = null
    var binder: IBinder? = null
    var remote: VpnControlRemote? = null
    var callback: VpnCallback? = null
    var handshake: CompletableDeferred<Unit> = CompletableDeferred()
    var generation = 0L
    var bound: CompletableDeferred<Unit> = CompletableDeferred()
    var bindingReplaced = false
    var stamp = 0L
    val state = ConnectionState().apply {
        text = ""
        startValue = -1L
        endValue = -1L
        items = emptyArray()
    }
    var statusText = ""
    var statusCode = -1
    val pendingRequests = linkedMapOf<Any, CompletableDeferred<Unit>>()
    var serializer: (Any?) -> Unit = {}
    var fallback: () -> Unit = {}

    suspend fun connect() {
        mutex.withLock {
            val current = remote
            // Reuse the binding only if all three hold. Anything less tears it down and binds
            // again.
            if (current != null && handshake.isCompleted && binder?.isBinderAlive == true) return
            reset()
            handshake = CompletableDeferred()
            statusText = ""
            statusCode = -1
            bound = CompletableDeferred()
            bindingReplaced = false
            // reset() already bumped the generation. Bumping again gives this binding a fresh id,
            // so callbacks tagged with any earlier id are ignored.
            generation += 1
            val ownGeneration = generation
            val currentConnection = VpnServiceConnection(ownGeneration, this)
            connection = currentConnection
            val flags = Context.BIND_AUTO_CREATE
            // This local shadows the `bound` field; the field stays the deferred for a final
            // disconnect.
            val bound = context.bindService(
                Intent(context, SiuVpnService::class.java).setAction("com.pelvadex.android.vpn.CONTROL"),
                currentConnection,
                flags,
            )
            if (!bound) {
                reset()
                throw IOException("Unable to bind VPN process")
            }
            try {
                withTimeout(5000L) {
                    handshake.await()
                }
            } catch (error: Exception) {
                // Only drop the binding if the service never connected.
                if (binder == null) reset()
                throw error
            }
        }
    }

    suspend fun awaitHandshake() {
        withContext(Dispatchers.Main.immediate) {
            connect()
        }
    }

    fun reset() {
        // Invalidates callbacks still pending from the previous binding.
        generation += 1
        // Waiters fail with an IOException rather than hanging.
        pendingRequests.values.forEach { it.completeExceptionally(IOException("VPN binding replaced")) }
        pendingRequests.clear()
        val currentRemote = remote
        val currentCallback = callback
        if (currentRemote != null && currentCallback != null) {
            runCatching { currentRemote.unregisterCallback(currentCallback) }
        }
        callback = null
        val currentConnection = connection
        // Unbind failures are swallowed, so reset() can run after a failed bind.
        if (currentConnection != null) runCatching { context.unbindService(currentConnection) }
        connection = null
        binder = null
        remote = null
    }

    fun onConnectionDisconnected(ownGeneration: Long, expectFinal: Boolean) {
        // Stale generations are ignored. Once `bound` is complete, later disconnects for this
        // binding are ignored too.
        if (ownGeneration != generation || bound.isCompleted) return
        if (expectFinal) bound.complete(Unit)
        if (!handshake.isCompleted) {
            handshake.completeExceptionally(IOException("VPN process disconnected before handshake"))
        }
        pendingRequests.values.forEach {
            it.completeExceptionally(IOException("VPN process disconnected"))
        }
        pendingRequests.clear()
        remote = null
        if (expectFinal) {
            // reset() bumps the generation, so any later callback from this connection is dropped
            // as stale.
            reset()
            // The fallback runs only when the binding ended by itself, not when it was replaced.
            if (!bindingReplaced) fallback()
        }
    }

    companion object {
        /** Treats the disconnect as final only when the binder is known to be dead. */
        @JvmStatic
        fun checkBinder(ownGeneration: Long, manager: VpnConnectionManager) {
            // A null binder gives null, not false, so the disconnect is not final and the binding
            // is kept.
            manager.onConnectionDisconnected(ownGeneration, manager.binder?.isBinderAlive == false)
        }
    }
}
