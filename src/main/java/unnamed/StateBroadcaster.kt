/*
 * Pushes VPN runtime snapshots to remote listeners as Bundles, each tagged with a random session
 * id fixed for this instance. sendReply answers one request with a slimmed snapshot and keeps the
 * built reply in a bounded cache. sendState serialises the full snapshot to JSON and sends it as
 * numbered chunks that share one sequence value. A receiver can rebuild the chunks from session,
 * sequence, index and count. Both senders are synchronized on the instance, so sequence and the
 * caches change one call at a time, and every Bundle goes out through broadcastBundle.
 */
package unnamed

import android.os.Bundle
import android.os.RemoteCallbackList
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import java.util.UUID
import com.google.gson.Gson

class StateBroadcaster(service: SiuVpnService) {
    val sessionId = UUID.randomUUID().toString()
    val callbacks = RemoteCallbackList<IProfileStateListener>()
    val serializer = Gson()
    var sequence: Long = 0L
    var lastUpdate: Long = 0L

    val pendingRequests = LinkedHashSet<Long>()
    val replyCache = LinkedHashMap<Long, Bundle>()

    fun broadcastBundle(bundle: Bundle) {
        // beginBroadcast and finishBroadcast must pair, or a later beginBroadcast throws. A
        // listener that throws, for example because its process died, is skipped so the remaining
        // listeners still receive the bundle.
        val count = callbacks.beginBroadcast()
        for (i in 0 until count) {
            try {
                callbacks.getBroadcastItem(i).onStateChanged(bundle)
            } catch (_: Throwable) {
            }
        }
        callbacks.finishBroadcast()
    }

    @Synchronized
    fun sendReply(requestId: Long, snapshot: SingBoxRuntimeState, error: String?) {
        pendingRequests.remove(requestId)
        val activeSession = sessionId
        // Replies carry the snapshot with the URL-test maps reset, so those two fields travel only
        // in sendState.
        val slim = snapshot.copy(
            urlTestDelayByTag = emptyMap(),
            urlTestTimeByTag = emptyMap(),
        )
        val response = Bundle().apply {
            putString("kind", "reply")
            putString("session", activeSession)
            putLong("request", requestId)
            putString("error", error)
            putBoolean("fallback", snapshot.usingFallback)
            putBoolean("rejected", snapshot.rejectedPrimary)
            putString("state", serializer.toJson(slim))
        }
        // Putting a requestId that is already cached replaces its Bundle but keeps its original
        // insertion position.
        replyCache[requestId] = response
        // Keep only the 32 most recent replies.
        while (replyCache.size > 32) {
            // LinkedHashMap iterates in insertion order, so the first key is the oldest. When a
            // 33rd reply is added, the earliest one is dropped.
            replyCache.remove(replyCache.keys.first())
        }
        broadcastBundle(response)
    }

    @Synchronized
    fun sendState(snapshot: SingBoxRuntimeState, requestId: Long) {
        val payload = serializer.toJson(snapshot)
        // Example: a 50000-character payload gives three chunks of 24000, 24000 and 2000
        // characters. All three share one sequence value and carry count 3 with index 0 to 2.
        val parts = payload.chunked(24000)
        val sequenceId = ++sequence
        parts.forEachIndexed { index, chunk ->
            val activeSession = sessionId
            val bundle = Bundle().apply {
                putString("kind", "state")
                putString("session", activeSession)
                putLong("request", requestId)
                putLong("sequence", sequenceId)
                putInt("index", index)
                putInt("count", parts.size)
                putString("chunk", chunk)
            }
            broadcastBundle(bundle)
        }
    }
}
