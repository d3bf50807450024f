/*
 * Keeps one binding to the VPN control service in its own process and sends it numbered commands.
 * connect tears down any earlier binding, binds again and waits up to five seconds for the
 * handshake. sendCommand parks a deferred reply in pendingRequests until the reply arrives or the
 * timeout ends. A generation counter, raised by every connect and reset, lets callbacks from an
 * older binding be ignored. reset and onConnectionDisconnected fail every waiting reply. A final
 * disconnect that unbind did not cause runs fallback.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.google.gson.Gson
import com.pelvadex.android.vpn.SingBoxRuntimeState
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
    @JvmField
    val lock = Gson()
    /**
     * Source of request numbers; incrementAndGet makes the first request 1.
     */
    val sequence = AtomicLong()
    var connection: VpnServiceConnection? = null
    @JvmField
    var binder: IBinder? = null
    @JvmField
    var remote: IVpnControl? = null
    @JvmField
    var callback: VpnCallback? = null
    /**
     * connect replaces this for each binding and waits on it; a disconnect before it completes
     * fails it.
     */
    @JvmField
    var handshake: CompletableDeferred<Unit> = CompletableDeferred()
    @JvmField
    var generation = 0L
    /**
     * Completed by the first final disconnect of a binding, after which later disconnect callbacks
     * for it return at once.
     */
    @JvmField
    var bound: CompletableDeferred<Unit> = CompletableDeferred()
    @JvmField
    var bindingReplaced = false
    /**
     * Holds the number of the most recent command sent.
     */
    @JvmField
    var stamp = 0L
    /**
     * Both sequence markers start at -1, below the first request number 1.
     */
    @JvmField
    val state = ConnectionState().apply {
        session = ""
        completedSequence = -1L
        pendingSequence = -1L
        chunks = emptyArray()
    }
    @JvmField
    var statusText = ""
    @JvmField
    var statusCode = -1
    /**
     * Replies still awaited, keyed by request number.
     */
    @JvmField
    val pendingRequests = linkedMapOf<Any, CompletableDeferred<ReplyResult>>()
    var onError: (String) -> Unit = {}
    /** Each complete runtime state from the service becomes this process's state; its error goes to onError. */
    @JvmField
    var serializer: (Any?) -> Unit = { state ->
        SingBoxStateHolder.publish(state as SingBoxRuntimeState)
        state.lastError?.let { onError(it) }
    }
    /**
     * Runs after a final disconnect, unless unbind started the teardown.
     */
    var fallback: () -> Unit = {}

    suspend fun connect() {
        mutex.withLock {
            val current = remote
            // Only a live binding whose handshake finished is kept; anything else is torn down and
            // rebuilt.
            if (current != null && handshake.isCompleted && binder?.isBinderAlive == true) return
            reset()
            handshake = CompletableDeferred()
            statusText = ""
            statusCode = -1
            bound = CompletableDeferred()
            bindingReplaced = false
            // reset already raised generation, so this is a second step: 4 becomes 5 in reset and
            // 6 here, and the new connection owns 6.
            generation += 1
            val ownGeneration = generation
            val currentConnection = VpnServiceConnection(ownGeneration, this)
            connection = currentConnection
            val flags = Context.BIND_AUTO_CREATE
            val bound = context.bindService(
                Intent(context, SiuVpnService::class.java).setAction("com.pelvadex.android.vpn.CONTROL"),
                currentConnection,
                flags,
            )
            // A refused bind still gets reset, so the unused connection object is unbound and
            // cleared.
            if (!bound) {
                reset()
                throw IOException("Unable to bind VPN process")
            }
            try {
                // The handshake gets 5000 ms; a timeout surfaces as an exception from withTimeout.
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

    /**
     * Switches to the main dispatcher before connect, so binding state is changed on the main
     * thread.
     */
    suspend fun awaitHandshake() {
        withContext(Dispatchers.Main.immediate) {
            connect()
        }
    }

    fun reset() {
        // Invalidates callbacks still pending from the previous binding.
        generation += 1
        // Waiters from the old binding fail now instead of waiting for their timeout.
        pendingRequests.values.forEach { it.completeExceptionally(IOException("VPN binding replaced")) }
        pendingRequests.clear()
        val currentRemote = remote
        val currentCallback = callback
        if (currentRemote != null && currentCallback != null) {
            // Errors from a remote that is already gone are swallowed so teardown continues.
            runCatching { currentRemote.unregisterCallback(currentCallback) }
        }
        callback = null
        val currentConnection = connection
        if (currentConnection != null) runCatching { context.unbindService(currentConnection) }
        connection = null
        binder = null
        remote = null
    }

    fun onConnectionDisconnected(ownGeneration: Long, expectFinal: Boolean) {
        // Returns for callbacks from an older generation and for a binding already marked final.
        if (ownGeneration != generation || bound.isCompleted) return
        // Marked before cleanup, so a repeated callback for this binding is a no-op.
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
            // reset raises generation again, so stray callbacks from this binding are ignored
            // afterwards.
            reset()
            if (!bindingReplaced) fallback()
        }
    }

    /** Binds the service for the app's lifetime; a failed bind is only logged, the next command binds again. */
    suspend fun bind() {
        runCatching { awaitHandshake() }.onFailure { Log.w("V2RaySocks", "VPN binding failed: ${it.message}") }
    }

    suspend fun unbind() = withContext(Dispatchers.Main.immediate) {
        mutex.withLock {
            // Marks the teardown as deliberate so a final disconnect handled before the next
            // connect does not run fallback.
            bindingReplaced = true
            reset()
        }
    }

    /** Drops the current binding, even a live one, and binds again. */
    suspend fun reconnect() {
        unbind()
        bind()
    }

    /** Ends a :vpn process that did not stop, once it is verified as this app's own. */
    suspend fun forceStop() = vpnKillCoroutine(this, 3)

    /**
     * Sends one command and waits up to [timeoutMs] for its reply. States sent before this request
     * are ignored from now on.
     */
    suspend fun sendCommand(bundle: Bundle, timeoutMs: Long): ReplyResult {
        awaitHandshake()
        val request = sequence.incrementAndGet()
        val reply = CompletableDeferred<ReplyResult>()
        // Registered before the command goes out, so a reply that comes back at once finds its
        // deferred.
        pendingRequests[request] = reply
        stamp = request
        try {
            bundle.putLong("request", request)
            remote!!.command(bundle)
            return withTimeout(timeoutMs) { reply.await() }
        } finally {
            // Removed whether the reply came, the wait timed out or the send threw.
            pendingRequests.remove(request)
        }
    }

    companion object {
        /** Treats the disconnect as final only when the binder is known to be dead. */
        @JvmStatic
        fun onConnectionLost(ownGeneration: Long, manager: VpnConnectionManager) {
            // A null binder gives null, not false, so the disconnect counts as final only for a
            // binder that exists and reports dead.
            manager.onConnectionDisconnected(ownGeneration, manager.binder?.isBinderAlive == false)
        }
    }
}
