/*
 * Runs a VPN service by sending it command bundles to start, switch node, switch mode, URL-test
 * and stop, and records the config lease the service reports as active. Every start, switch, stop
 * and restart takes a new value from `requestCounter`. Work still in flight compares its own value
 * against the counter at each step through `ensureCurrent`, and throws `CancellationException`
 * once a newer request has replaced it. A start sets the shared `SingBoxStateHolder` state to
 * CONNECTING under `mutex` and puts the earlier state back if it fails while it is still the
 * current request. `epochState` is bumped on each start, restart and stop.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.pelvadex.android.vpn.SingBoxConfigGenerator.ConfigLease
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import dagger.Lazy
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class VpnController(
    val context: Context,
    val configBuilder: SingBoxConfigBuilder,
    val connectionManager: VpnConnectionManager,
    val preferences: AppPreferences,
    val httpClient: Lazy<OkHttpClient>,
    val publicIpChecker: PublicIpChecker
) {
    /**
     * SupervisorJob means a failing launch, such as the `bind` or `reconnect` call, does not
     * cancel the other coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds the id of the newest request. A request carrying an older id is treated as superseded.
     */
    val requestCounter = AtomicLong()
    val mutex = Mutex()
    val stateFlow: StateFlow<SingBoxRuntimeState> = SingBoxStateHolder.state.asStateFlow()
    val epochState = MutableStateFlow(0L)
    val epochFlow = epochState.asStateFlow()

    var startInProgress = false
    var switchInProgress = false
    var pendingRequest: ConnectRequest? = null
    /**
     * Set only after a start passes every check, and cleared by `waitForStop`.
     */
    @Volatile var usableNodes: List<String> = emptyList()
    var lastError: String? = null
    /**
     * The failure of the last stop. While it is set, `runStart` refuses to start, and the next
     * `waitForStop` replaces it with its own outcome, which is null on success.
     */
    var cleanupError: Throwable? = null

    init {
        connectionManager.onError = { message -> lastError = message }

        // A fallback from the connection manager supersedes any in-flight request and reconnects.
        connectionManager.fallback = { beginRestart() }

        scope.launch {
            connectionManager.bind()
        }
    }

    /**
     * Compare-and-set loop: if another thread changes the value between the read and the write,
     * the loop reads again and retries. For example, 4 becomes 5, with no increment lost.
     */
    fun incrementEpoch() {
        while (true) {
            val current = epochState.value
            if (epochState.compareAndSet(current, current + 1)) break
        }
    }

    fun buildActionBundle(action: String): Bundle = Bundle().apply {
        putString("action", action)
        // Every command bundle carries the current disallowed-package list, so the service always
        // receives it.
        putStringArrayList("disallowed", ArrayList(preferences.getTunDisallowedPackages()))
    }

    /**
     * Checked against a request's id. For example, a start holding 7 throws here once `stopVpn` or
     * a newer start has moved the counter to 8.
     */
    fun Long.ensureCurrent() {
        if (requestCounter.get() != this) {
            throw CancellationException("VPN request superseded")
        }
    }

    /** Drops the binding once the core has stopped, so the service can end. */
    suspend fun teardown() = connectionManager.unbind()

    fun launchDeferredTask() {
        // Fire-and-forget: the caller does not wait for the unbind to finish.
        scope.launch(Dispatchers.IO) { connectionManager.unbind() }
    }

    // Sends a command bundle to the service and records the lease the service reports as active.
    suspend fun Bundle.bootService(timeoutMs: Long = 25_000L, callback: () -> Unit = {}) {
        val reply = withContext(Dispatchers.Main.immediate) {
            connectionManager.sendCommand(this@bootService, timeoutMs)
        }
        // The callback runs before the lease is committed, so a superseded request throws here and
        // never commits its lease.
        callback()
        if (reply.runtimeState.activeLeaseId != null) {
            val state = reply.runtimeState
            withContext(Dispatchers.IO) {
                configBuilder.commitLease(state)
            }
        }
        // The service's error is raised as an IllegalStateException only after the lease it
        // reports has been committed.
        reply.errorMessage?.let { error(it) }
    }

    fun checkNodeSelection(mode: ProxyMode, node: Node?): IllegalArgumentException? {
        // Only PROXY and GLOBAL need a node; every other mode passes with null.
        return if (node != null || mode != ProxyMode.PROXY && mode != ProxyMode.GLOBAL) null
        else IllegalArgumentException("$mode mode requires a selected node")
    }

    /** The package's config built again with these nodes; true once it is ready. */
    suspend fun requestWithNodes(userPackage: UserPackage, region: String, adBlock: String, nodes: List<Node>): Result<Boolean> =
        fetchConfigFile(userPackage, region, adBlock, nodes).map { true }

    /** The process-wide runtime state, as the home reads it. */
    @JvmField
    val runtime = SingBoxStateHolder

    /**
     * Bumping the counter makes the `ensureCurrent` checks of any in-flight start or switch throw
     * before the reconnect.
     */
    fun beginRestart() {
        switchInProgress = false
        requestCounter.incrementAndGet()
        incrementEpoch()
        scope.launch { connectionManager.reconnect() }
    }

    /**
     * A null usable list counts as empty. For example, with usable ids ["a","b"], PROXY with node
     * "c" throws `NodeUnavailableException`, while DIRECT passes even with no usable nodes.
     */
    fun checkUsableNodes(mode: ProxyMode, node: Node?, lease: ConfigLease) {
        val nodeId = node?.id
        val usableNodeIds: Collection<String> = lease.usableNodeIds ?: emptyList<String>()
        val error = if (mode == ProxyMode.DIRECT) null
        else if (usableNodeIds.isEmpty()) NoUsableNodesException("No usable nodes in the selected package")
        else if ((mode == ProxyMode.PROXY || mode == ProxyMode.GLOBAL) && !usableNodeIds.contains(nodeId))
            NodeUnavailableException("Selected node is unavailable: " + (nodeId ?: ""))
        else null
        if (error != null) throw error
    }

    suspend fun fetchConfigFile(userPackage: UserPackage, action: String, group: String, nodes: List<Node>) =
        configBuilder.buildConfigWithNodes(userPackage, action, group, nodes)

    suspend fun ConnectRequest.startFromRequest(epoch: Long): Result<Unit> {
        return runStart(userPackage, node, mode, profile, adBlock, privacyBlock, "com.pelvadex.android.action.SINGBOX_START", epoch)
    }

    fun buildModeBundle(action: String, mode: ProxyMode, node: Node?, adBlock: String, privacyBlock: Boolean): Bundle {
        val nodeId = node?.id
        // Routing is chosen by ordinal, so reordering ProxyMode changes what each mode sends. Only
        // ordinal 3 routes "other" through the node.
        val main = when (mode.ordinal) {
            0 -> "direct"
            1 -> nodeId
            2 -> "auto"
            3 -> nodeId
            else -> throw NoWhenBranchMatchedException()
        }
        val other = when (mode.ordinal) {
            0, 1, 2 -> "direct"
            3 -> nodeId
            else -> throw NoWhenBranchMatchedException()
        }

        return buildActionBundle(action).apply {
            putString("main", main)
            putString("other", other)
            // Only "on" in any letter case blocks ads; every other value routes ad traffic direct.
            putString("ad", if (adBlock.equals("on", ignoreCase = true)) "block" else "direct")
            putString("privacy", if (privacyBlock) "block" else "direct")
            putString("nodeName", node?.name)
        }
    }

    suspend fun startVpn(
        userPackage: UserPackage,
        node: Node?,
        mode: ProxyMode,
        profile: String,
        adBlock: String,
        privacyBlock: Boolean,
    ): Result<Unit> {
        // An invalid selection returns before the counter or any flag changes.
        checkNodeSelection(mode, node)?.let { return Result.failure(it) }
        startInProgress = true
        val request = ConnectRequest(userPackage, node, mode, profile, adBlock, privacyBlock)
        // The request is stored before the start runs, so it stays stored even when the start
        // fails.
        pendingRequest = request
        switchInProgress = true
        val id = requestCounter.incrementAndGet()
        return request.startFromRequest(id)
    }

    suspend fun runStart(
        userPackage: UserPackage,
        node: Node?,
        mode: ProxyMode,
        profile: String,
        adBlock: String,
        privacyBlock: Boolean,
        intentAction: String,
        epoch: Long,
    ): Result<Unit> {
        // These early returns leave the epoch and the public-IP lookup untouched.
        if (preferences.isCleanupPending()) {
            return Result.failure(IllegalStateException("Account cleanup is pending"))
        }
        cleanupError?.let {
            return Result.failure(IllegalStateException("VPN cleanup must be retried", it))
        }
        publicIpChecker.cancelLookup()
        incrementEpoch()
        // The state this start found, put back when it fails while its CONNECTING still stands.
        var before: SingBoxConnectionState? = null

        val result = runCatching {
            check(!preferences.isCleanupPending()) { "Account cleanup is pending" }
            cleanupError?.let { throw IllegalStateException("VPN cleanup must be retried", it) }

            // First critical section: the request checks that it is current, snapshots the state
            // and marks CONNECTING, all under one lock.
            mutex.withLock {
                epoch.ensureCurrent()
                before = SingBoxStateHolder.state.value.connectionState
                SingBoxStateHolder.state.update {
                    it.copy(connectionState = SingBoxConnectionState.CONNECTING, lastError = null)
                }
            }

            // A node switch hands over the lease that is currently active.
            val previousLeaseId = if (intentAction == "com.pelvadex.android.action.SINGBOX_SWITCH_NODE") {
                stateFlow.value.activeLeaseId
            } else {
                null
            }
            // The lease is created outside the lock, so another request can take over in the
            // meantime; the next locked section checks for this.
            val lease = withContext(Dispatchers.IO) {
                configBuilder.createLease(userPackage, profile, adBlock, previousLeaseId)
            }

            checkUsableNodes(mode, node, lease)

            // Second critical section: the request rechecks that it is current and that no cleanup
            // is pending right before it starts the foreground service. A superseded or blocked
            // request therefore never boots it.
            val bundle = mutex.withLock {
                epoch.ensureCurrent()
                check(!preferences.isCleanupPending()) { "Account cleanup is pending" }
                context.startForegroundService(
                    Intent(context, SiuVpnService::class.java).setAction("com.pelvadex.android.vpn.BOOTSTRAP")
                )
                buildModeBundle(intentAction, mode, node, adBlock, privacyBlock).apply {
                    putString("lease", lease.id)
                    putString("identity", lease.identity)
                    putString("primary", lease.primary)
                    putString("fallback", lease.fallback)
                }
            }

            epoch.ensureCurrent()
            // The request is checked before sending, once the reply arrives and again after the
            // lease commit.
            bundle.bootService(callback = { epoch.ensureCurrent() })
            epoch.ensureCurrent()
            usableNodes = lease.usableNodeIds ?: emptyList<String>()
        }

        val failure = result.exceptionOrNull()
        if (failure != null) {
            withContext(NonCancellable) {
                // Only the request that is still current writes `lastError` or restores the state.
                // A superseded request leaves both to its successor.
                if (requestCounter.get() == epoch) {
                    lastError = failure.message
                    // `before` stays null when the first `ensureCurrent` threw, so nothing is
                    // restored. A state the service has already moved past CONNECTING is kept as
                    // it is.
                    before?.let { state ->
                        SingBoxStateHolder.state.update { if (it.connectionState == SingBoxConnectionState.CONNECTING) it.copy(connectionState = state) else it }
                    }
                }
            }
        }
        // Cancellation is rethrown only after the restore, so callers see cancellation rather than
        // a failed Result.
        if (failure is CancellationException) throw failure
        if (result.isSuccess) routeChanged()
        return result
    }

    /** The VPN's route changed: the app's HTTP client drops its pooled connections of the earlier route (mode 5). */
    fun routeChanged() = scope.launch(Dispatchers.IO) { SuspendTaskRunner(ClientProvider(httpClient), null, 5).invokeSuspend(Unit) }

    /**
     * Superseding the counter first makes any in-flight start throw at its next check.
     * NonCancellable lets the stop and its bookkeeping finish even if the caller is cancelled. The
     * deadline sits 10 s from now on the elapsed-time clock.
     */
    suspend fun waitForStop(): Result<Unit> {
        switchInProgress = false
        startInProgress = false
        requestCounter.incrementAndGet()
        incrementEpoch()
        usableNodes = emptyList<String>()

        val deadline = SystemClock.elapsedRealtime() + 10_000L
        return withContext(NonCancellable) {
            runCatching { VpnStopCoroutine(this@VpnController, deadline, null)().getOrThrow().let { } }
                .also { cleanupError = it.exceptionOrNull() }
                .onSuccess { routeChanged() }
        }
    }

    suspend fun switchNode(
        userPackage: UserPackage,
        node: Node,
        mode: ProxyMode,
        profile: String,
        adBlock: String,
        privacyBlock: Boolean,
    ): Result<Unit> {
        // A node switch is allowed only from CONNECTED.
        if (stateFlow.value.connectionState != SingBoxConnectionState.CONNECTED) {
            return Result.failure(IllegalStateException("VPN is not ready"))
        }

        switchInProgress = true
        val epoch = requestCounter.incrementAndGet()
        val runResult = runStart(userPackage, node, mode, profile, adBlock, privacyBlock,
        "com.pelvadex.android.action.SINGBOX_SWITCH_NODE", epoch
        )
        // Unlike `startVpn`, the stored request changes only when the switch succeeds.
        if (runResult.isSuccess) {
            pendingRequest = ConnectRequest(userPackage, node, mode, profile, adBlock, privacyBlock)
        }
        return runResult
    }

    suspend fun switchMode(
        mode: ProxyMode,
        node: Node?,
        adBlock: String,
        privacyBlock: Boolean,
    ): Result<Unit> {
        // A mode switch sends its command without a lease or the mutex, and on failure it does not
        // put back the state that was there before CONNECTING.
        val result = runCatching {
            check(stateFlow.value.connectionState == SingBoxConnectionState.CONNECTED) { "VPN is not ready" }
            check(!preferences.isCleanupPending())
            checkNodeSelection(mode, node)?.let { throw it }

            val epoch = requestCounter.incrementAndGet()
            SingBoxStateHolder.state.update {
                it.copy(connectionState = SingBoxConnectionState.CONNECTING)
            }
            val bundle = buildModeBundle("com.pelvadex.android.action.SINGBOX_SWITCH_MODE", mode, node, adBlock, privacyBlock)
            bundle.bootService(callback = { epoch.ensureCurrent() })
            epoch.ensureCurrent()
            // Updates the stored request only when one exists; a null request stays null.
            pendingRequest = pendingRequest?.copy(node = node, mode = mode, adBlock = adBlock, privacyBlock = privacyBlock)
        }
        val failure = result.exceptionOrNull()
        if (failure is CancellationException) throw failure
        return result
    }

    suspend fun runUrlTest(group: String): Result<Unit> {
        // Any failure except cancellation comes back as a failed Result.
        val result = runCatching {
            val bundle = buildActionBundle("com.pelvadex.android.action.SINGBOX_URL_TEST")
                .apply { putString("group", group) }
            bundle.bootService()
        }
        val failure = result.exceptionOrNull()
        if (failure is CancellationException) throw failure
        return result
    }

    suspend fun exportConfigFile(userPackage: UserPackage, action: String, group: String): Result<Unit> =
        configBuilder.generateConfig(userPackage, action, group).map { }

    companion object {
        /**
         * A static entry point that forwards to the instance `beginRestart`.
         */
        @JvmStatic
        fun beginRestart(controller: VpnController) = controller.beginRestart()
    }
}
