/*
 * Pieces that the VPN controller and latency reporting share. ConnectRequest records a start so a
 * Connector can repeat it. commitLease turns the service's runtime state into last-good or
 * rejected marks on template sets. IpLookupCache keeps a public-IP result only while no VPN start
 * has closed the lookup, and LatencyReportClient sends latencies with that IP. DebugFlags counts
 * started activities through lifecycle callbacks.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pelvadex.android.vpn.SingBoxRuntimeState
import dagger.Lazy
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/** Hands on the HTTP client that [client] holds, building it if it is not yet. */
class ClientProvider(private val client: Lazy<OkHttpClient>) : () -> Any? {
    /**
     * Dagger's Lazy builds the client on the first get and returns that same instance afterwards.
     */
    override fun invoke(): Any? = client.get()
}

/** A VPN start as the controller remembers it, to switch or start again with the same choices. */
data class ConnectRequest(
    val userPackage: UserPackage,
    val node: Node?,
    val mode: ProxyMode,
    val profile: String,
    val adBlock: String,
    val privacyBlock: Boolean,
)

/** Starts the VPN for a request. */
fun interface Connector {
    suspend fun connect(request: ConnectRequest): Result<Unit>
}

class NoUsableNodesException(message: String) : IllegalStateException(message)

class NodeUnavailableException(message: String) : IllegalStateException(message)

/**
 * Records how the service ran the lease it reports as active: the template set that ran becomes
 * the last good one, and a primary set the core rejected is marked so it is not used again.
 */
fun SingBoxConfigBuilder.commitLease(state: SingBoxRuntimeState) {
    /**
     * With no active lease id, or no lease stored for it, nothing is marked.
     */
    val lease = readLease(state.activeLeaseId ?: return) ?: return
    if (state.rejectedPrimary) templateSets.markRejected(File(lease.primaryTemplate))
    /**
     * Example: when the fallback ran, the fallback template is marked last good, even if the
     * primary was also marked rejected just above.
     */
    val ran = if (state.usingFallback) lease.fallbackTemplate else lease.primaryTemplate
    if (ran != null) templateSets.markLastGood(File(ran))
}

/** The public IP found before a VPN start, and the gate that a start closes. */
class IpLookupCache {
    enum class Outcome { CACHED, DISCARDED, FAILED }

    /**
     * Guards closed and ip together, so checking closed and storing an address happen as one step.
     */
    val lock = Any()
    var closed = false
    /** Turns true when a VPN start closes the lookup. */
    val signal = MutableStateFlow(false)
    @Volatile
    var ip: String? = null

    /**
     * True only while no start has closed the lookup and no address is stored yet.
     */
    fun shouldFetch(): Boolean = synchronized(lock) { !closed && ip == null }

    /** Keeps [ip] unless a start closed the lookup meanwhile. */
    fun resolve(ip: String?): Outcome = synchronized(lock) {
        // A closed lookup wins even when an address came back, so an address found after a start
        // is never cached; a null address reports FAILED and leaves any stored address alone.
        when {
            closed -> Outcome.DISCARDED
            ip == null -> Outcome.FAILED
            else -> {
                this.ip = ip
                Outcome.CACHED
            }
        }
    }
}

enum class SendResult { SENT, SKIPPED, FAILED }

/**
 * Sends node latencies to the panel for the signed-in account, with the public IP found before
 * the VPN came up. That lookup starts when this is built, while the VPN is still down.
 */
class LatencyReportClient(
    private val api: ApiDeclaration,
    private val prefs: AppPreferences,
    private val remoteConfig: RemoteConfigManager,
    private val publicIp: PublicIpChecker,
) {
    init {
        // Runs on its own IO scope, so building the client does not wait for the lookup.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { publicIp.fetchPublicIp() }
    }

    /** Skipped when the account changed since [generation] was read, or when nobody is signed in. */
    suspend fun send(results: Map<String, Any?>, startTime: Long, kind: String, generation: Long): SendResult {
        val email = prefs.userEmail
        // Example: a generation read as 4 while prefs now hold 5 returns SKIPPED with no request;
        // so does a pending cleanup or a null email.
        if (prefs.generation != generation || prefs.isCleanupPending || email == null) return SendResult.SKIPPED
        return try {
            // The IP is sent as it is, which is null while the lookup is unfinished or after it
            // failed.
            val response = api.reportLatency(
                remoteConfig.getCurrentConfig().baseUrl, "reportlatency", email, kind, startTime,
                prefs.jsonCodec.toJson(results), publicIp.lookupCache.ip,
            )
            // Counts as sent only with an HTTP success and a body whose isSuccess is true.
            if (response.isSuccessful && response.body()?.isSuccess == true) SendResult.SENT else SendResult.FAILED
        } catch (e: CancellationException) {
            // Rethrown so the caller's coroutine still cancels; every other exception becomes
            // FAILED.
            throw e
        } catch (e: Exception) {
            SendResult.FAILED
        }
    }

    companion object {
        /** The latencies of the round after a connect. */
        const val CONNECT = "connect"

        /** The latencies of a test the user started. */
        const val MANUAL = "manual"
    }
}

/** One node's latency in milliseconds, or why there is none. */
data class NodeLatencyResult(val nodeId: String, val latency: Int?, val error: String?)

sealed class LatencyMeasureResult {
    data class Measured(val results: Map<String, Int>) : LatencyMeasureResult()

    data class Failed(val message: String) : LatencyMeasureResult()
}

typealias BatchLatencyCallbacks = (NodeLatencyResult) -> Unit

/** Whether one of the app's activities is started, as the activity callbacks tell. */
object DebugFlags {
    private var started = 0

    /**
     * The count rises on each start and falls on each stop, so it stays above zero while any
     * activity is started.
     */
    val isEnabled: Boolean get() = started > 0

    @JvmField
    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            started++
        }

        override fun onActivityStopped(activity: Activity) {
            started--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
