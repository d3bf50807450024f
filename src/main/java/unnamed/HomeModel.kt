/*
 * Holds the home screen's shared state and the rules its handlers apply around it. A single
 * ConfigStateFlow of HomeUiState is read and rewritten through copy by every handler. A connect
 * lock and a switch job together decide when the screen counts as busy, and a Position's
 * generation counter marks which node switch is the latest. The connect task starts the VPN, and
 * its completion callback clears connectJob and frees the lock whatever the outcome. A node switch
 * carries a Token of the generation it began under, and its outcome only touches shared state
 * while no later switch has bumped that generation.
 */
package unnamed

import com.pelvadex.android.R
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import java.util.Locale
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

// The home's model: its state's other names, the rules its handlers share (what is busy, what to
// roll back to, the config warm-up), and what the refresh hands around.

class HomeDependencies(@JvmField val configManager: RemoteConfigManager)

/** The remote config as the account screen reads it. */
class ConfigRef(@JvmField val value: RemoteConfigManager)

/** The home's state and the rules its handlers share. */
class ConnectionViewModel(
    @JvmField val scope: CoroutineScope,
    @JvmField val vpnController: VpnController,
    @JvmField val proxyConfig: ProxyConfig,
    @JvmField val preferences: AppPreferences,
) {
    /**
     * The one state every handler reads and writes; the names below that refer to it hold the same
     * object.
     */
    @JvmField
    val uiState = ConfigStateFlow(HomeUiState("china", "tcp", "off", false, true, ProxyMode.SMART, 0xfc0000))
    /**
     * A second name for the same flow object, so an update made through either name lands in one
     * state.
     */
    @JvmField
    val configState = uiState
    /**
     * Wraps the same flow, so clearing the message here changes uiState directly.
     */
    @JvmField
    val messageController = MessageController(uiState)
    /** Where a node switch rolls back to if it fails. */
    @JvmField
    val rollback = Position()
    /**
     * The same Position object as rollback, under another name.
     */
    @JvmField
    val fallbackInvalid = rollback
    /**
     * Released by ScopeHolder when the connect ends; while held, isBusy is true.
     */
    @JvmField
    val connectLock = Lock()
    /**
     * The live node switch running; SwitchNodeCallback sets it back to null only if that switch is
     * still the latest by generation.
     */
    @JvmField
    var switchJob: Job? = null
    /**
     * Cleared by ScopeHolder just before the lock is released.
     */
    @JvmField
    var connectJob: Job? = null
    /** The node the user picked last, as the package handler hands it on. */
    @JvmField
    val selectionSink = SelectionSink()
    /** The config warm-up running, cancelled when the selection changes again. */
    @JvmField
    var pending: Job? = null

    /** Changes are dropped while a connect or a node switch runs. */
    fun isBusy(): Boolean = connectLock.isHeld() || switchJob?.isActive == true

    /**
     * The same condition as isBusy: a toggle is refused during a connect or while a switch job is
     * still active.
     */
    fun isToggleLocked(): Boolean = isBusy()

    /** The selected package's node again after a region or local-nodes change: the selected one while it stays, else the first. */
    fun reloadNodes() {
        // Read once, so the node match below uses the selection as it stood at this moment.
        val state = uiState.value
        // Without a selected package nothing changes, not even the stored selection in
        // proxyConfig.
        val userPackage = state.selectedPackage ?: return
        val nodes = proxyConfig.nodesFor(userPackage)
        // Matching is by id only, so a node whose other fields changed still counts as the same.
        // For example, a selected id 7 with nodes [3, 7, 9] keeps 7, with [3, 9] it falls to 3,
        // and with no nodes it gives null.
        val node = nodes.firstOrNull { it.id == state.selectedNode?.id } ?: nodes.firstOrNull()
        // An empty node list clears the stored selection, so proxyConfig and the state agree that
        // no node is selected.
        if (node != null) proxyConfig.selectNode(node, userPackage.sid) else proxyConfig.clearSelection()
        // The latency is looked up by the node's id only when there is a node; otherwise it
        // becomes null along with the node.
        uiState.update { it.copy(selectedNode = node, selectedNodeLatency = node?.id?.let(proxyConfig::latencyFor)) }
    }

    /**
     * Another name for reloadNodes, with identical behaviour.
     */
    fun refreshNodes() = reloadNodes()

    /** Builds the package's config again in the background; a failure shows [errorRes] with its reason. */
    fun reportFailure(userPackage: UserPackage, region: String, adBlock: String, errorRes: Int) {
        // The previous warm-up is cancelled first, so only the build for the latest selection can
        // still report an error.
        pending?.cancel()
        pending = scope.launch {
            // A cancelled build that comes back as a CancellationException failure is not shown;
            // any other failure replaces errorMessage.
            vpnController.configBuilder.generateConfig(userPackage, region, adBlock).onFailure { error ->
                if (error !is CancellationException) uiState.update { it.copy(errorMessage = ErrorFormatter.format(errorRes, error.message)) }
            }
        }
    }

    /**
     * Another name for reportFailure, with the same cancel-then-launch behaviour.
     */
    fun warmUpConfig(userPackage: UserPackage, region: String, adBlock: String, errorRes: Int) =
        reportFailure(userPackage, region, adBlock, errorRes)

    /** The node to connect with: the selected one while the package still offers it, else its first usable one. */
    fun pickNode(): Node? {
        val state = uiState.value
        // Without a selected package this returns null before any node lookup.
        val nodes = state.selectedPackage?.let(proxyConfig::nodesFor) ?: return null
        // Uses the same id-first rule as reloadNodes but writes nothing back to proxyConfig or the
        // state.
        return nodes.firstOrNull { it.id == state.selectedNode?.id } ?: nodes.firstOrNull()
    }

    /** Why there is no node: every node of the package is in the region and local nodes are off, or it has none. */
    fun noNodesError(): ErrorMessage =
        if (uiState.value.selectedPackage?.nodes.isNullOrEmpty()) ErrorMessage(R.string.no_available_nodes) else ErrorMessage(R.string.err_all_nodes_local)

    /** A live mode change that failed: the previous mode is stored and shown again, with why. */
    fun restoreMode(previousMode: ProxyMode, error: Throwable) {
        // Stored before the state update, so a refresh that reads "proxy_mode" afterwards picks up
        // the restored mode. For example, SMART is stored as "smart", which proxyModeOf reads back
        // as SMART.
        preferences.putString("proxy_mode", ModeNames.toKey(previousMode))
        // The mode and the error are set in one update, so the screen never shows the restored
        // mode without its reason.
        uiState.update { it.copy(proxyMode = previousMode, errorMessage = ErrorFormatter.format(R.string.err_apply_mode_failed, error.message)) }
    }

    /** Stops the VPN; a failed stop shows why. */
    fun disconnect() {
        // Launched in the shared scope, so the caller returns at once and the stop's outcome is
        // reported only through the state.
        scope.launch {
            // Only a failure writes here; a successful stop changes nothing in uiState from this
            // method.
            vpnController.waitForStop().onFailure { error -> uiState.update { it.copy(errorMessage = ErrorFormatter.format(R.string.vpn_stop_failed, error.message)) } }
        }
    }
}

/** The connect (kind 2): starts the VPN with the package, the node and the home's mode, region, ad-block and privacy choices. */
class SuspendCallTask(
    private val viewModel: ConnectionViewModel,
    private val userPackage: UserPackage,
    private val node: Node?,
    continuation: Any?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Mode, region, ad-block and privacy are read when the task runs, not when it is built, so a
     * change made between launch and start is used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiState.value
        // A failed start shows vpn_start_failed with the failure's message; a successful start
        // writes nothing here.
        viewModel.vpnController.startVpn(userPackage, node, state.proxyMode, state.selectedRegion, state.adBlockMode, state.privacyProtectionEnabled)
            .onFailure { error -> viewModel.uiState.update { it.copy(errorMessage = ErrorFormatter.format(R.string.vpn_start_failed, error.message)) } }
    }
}

/** When the connect (kind 1) ends, however it ends, the connect lock is free again. */
class ScopeHolder(private val viewModel: ConnectionViewModel, private val kind: Byte) : (Throwable?) -> Unit {
    /**
     * The cause is ignored: success, failure and cancellation all clear the job and free the lock,
     * which makes isBusy false again unless a switch job is still active.
     */
    override fun invoke(cause: Throwable?) {
        // The job is cleared before the lock is released, so a new connect that takes the lock
        // right after cannot have its freshly set job overwritten with null.
        viewModel.connectJob = null
        viewModel.connectLock.release()
    }
}

class SelectionSink {
    @Volatile
    var node: Node? = null

    /**
     * Overwrites any earlier node; a null is stored as it is.
     */
    fun publish(node: Node?) {
        this.node = node
    }
}

/** The home's message: cleared when the user acts again. */
class MessageController(private val state: ConfigStateFlow<HomeUiState>) {
    /**
     * Sets errorMessage to null and leaves every other field of the state unchanged.
     */
    fun clear() = state.update { it.copy(errorMessage = null) }
}

/** The node a series of switches rolls back to, and which switch is the latest. */
class Position {
    /**
     * Cleared by every reset.
     */
    @JvmField
    var saved = false
    @JvmField
    var savedNode: Node? = null
    /**
     * Bumped by every reset; a switch compares the value it started under against this one when it
     * finishes.
     */
    @JvmField
    var generation = 0L

    @JvmOverloads
    fun reset(node: Node? = null) {
        saved = false
        savedNode = node
        // For example, a generation of 4 becomes 5, so a switch holding a Token of 4 no longer
        // counts as the latest.
        generation++
    }
}

/** Held while a connect runs. */
class Lock {
    /**
     * Atomic, so a check and a take of the lock from different threads cannot both succeed.
     */
    @JvmField
    val busy = java.util.concurrent.atomic.AtomicBoolean()

    fun isHeld() = busy.get()

    /**
     * Frees the lock unconditionally, whoever took it.
     */
    fun release() = busy.set(false)

    /** Takes the lock unless a connect already holds it. */
    fun acquire() = busy.compareAndSet(false, true)
}

/** The page requests of a package's service links. */
enum class RequestType { RENEW_EARLY, CHANGE_PLAN, REQUEST_CANCEL }

/** What the home selects when the account loads: the package, its node, that node's latency and the latency method. */
open class TemplateSummary(
    @JvmField val selectedPackage: UserPackage?,
    @JvmField val selectedNode: Node?,
    @JvmField val selectedNodeLatency: Int?,
    @JvmField val latencyResultMethod: String,
)

/**
 * The short names read the same fields as TemplateSummary's; they add no state of their own.
 */
class NodeSelection(pkg: UserPackage?, node: Node?, latency: Int?, method: String) : TemplateSummary(pkg, node, latency, method) {
    val pkg get() = selectedPackage
    val node get() = selectedNode
    val latency get() = selectedNodeLatency
    val method get() = latencyResultMethod
}

/** What a refresh keeps aside while the tunnel is up. */
data class TunnelDescriptor(
    val packages: List<UserPackage>,
    val products: List<Product>,
    val dynamicRateCaseNames: Map<String, String>,
    val dynamicRateCases: Map<String, DynamicRateRule>,
    val serverTimezone: String?,
)

/** One-shot messages of the home. */
sealed class UiEffect {
    /**
     * Carries ready text rather than a resource id.
     */
    data class ShowError(val error: String) : UiEffect()
    data class Message(val resId: Int) : UiEffect()
}

/** An account load: the account, or why not and whether trying again may help. */
sealed class LoadResult {
    /**
     * Wraps any loaded value; the refresh reads it back as a FreshAccount.
     */
    data class Success<T>(val value: T) : LoadResult()
    /**
     * retryable decides, on an initial refresh, whether the failure becomes a one-shot effect or
     * stays in the state.
     */
    data class Failure(val error: String, val retryable: Boolean) : LoadResult()
}

/** The account as a refresh reads it. */
class FreshAccount(response: LoginResponse) {
    /**
     * Each field copies a nullable response field. The refresh skips writing packages, user name,
     * balance and currency when theirs is null.
     */
    val packages: List<UserPackage>? = response.packages
    val nodePage: PurchasableProducts? = response.purchasableProducts
    /**
     * Holds the response's rule map; it is passed on as-is to the product cache.
     */
    val dynamicRateCaseNames: Map<String, DynamicRateRule>? = response.dynamicRateCases
    val serverTimezone: String? = response.serverTimezone
    val userName: String? = response.name
    val balance: Double? = response.balance
    val currency: String? = response.currency
}

/**
 * Null when the page carries no product list.
 */
val PurchasableProducts.items: List<Product>? get() = products

/** Loads the account once the tunnel is not starting or stopping, waiting for that at most [waitMs]. */
suspend fun loadUserWithin(states: StateFlow<SingBoxRuntimeState>, waitMs: Long, load: suspend () -> LoadResult): LoadResult {
    // Waits at most waitMs for a state other than CONNECTING or DISCONNECTING, and on timeout the
    // null result is dropped. For example, with 500 ms and the tunnel still connecting, the
    // account loads after 500 ms anyway.
    withTimeoutOrNull(waitMs) {
        // A StateFlow hands first its current value, so an already settled tunnel lets the load
        // start at once.
        states.first { it.connectionState != SingBoxConnectionState.CONNECTING && it.connectionState != SingBoxConnectionState.DISCONNECTING }
    }
    return load()
}

/**
 * Returns the same flow; it only gives the read another name.
 */
val StateFlow<SingBoxRuntimeState>.runtimeState: StateFlow<SingBoxRuntimeState> get() = this

/**
 * Maps stored mode keys back to ProxyMode and wraps a message resource together with its single
 * reason argument.
 */
object ErrorFormatter {
    /** The mode a stored key names ("direct", "proxy", "smart", "global"); smart for any other. */
    @JvmStatic
    fun proxyModeOf(key: String): ProxyMode =
        ProxyMode.entries.firstOrNull { it.name == key.uppercase(Locale.ROOT) } ?: ProxyMode.SMART

    /**
     * Another name for proxyModeOf, with the same SMART fallback.
     */
    @JvmStatic
    fun parseProxyMode(key: String) = proxyModeOf(key)

    /** A message with its reason, or the unknown error's text when there is none. */
    @JvmStatic
    fun format(resId: Int, reason: String?) = ErrorMessage(resId, listOf(reason ?: "?"))
}

/**
 * Wraps a resource id with no arguments.
 */
object UiText {
    @Suppress("FunctionName")
    fun Resource(resId: Int) = ErrorMessage(resId)
}

/** The home's state with the fields given changed; [error] is [errorMessage] under the refresh's name. */
fun HomeUiState.copy(
    userName: String = this.userName,
    email: String = this.email,
    affiliateId: Int? = this.affiliateId,
    affiliateVisitors: Int = this.affiliateVisitors,
    affiliateCommission: Double = this.affiliateCommission,
    activeTicketsCount: Int = this.activeTicketsCount,
    pendingInvoicesCount: Int = this.pendingInvoicesCount,
    balance: Double = this.balance,
    currency: String = this.currency,
    packages: List<*> = this.packages,
    products: List<*> = this.products,
    dynamicRateCaseNames: Map<*, *> = this.dynamicRateCaseNames,
    dynamicRateCases: Map<*, *> = this.dynamicRateCases,
    serverTimezone: String? = this.serverTimezone,
    selectedPackage: UserPackage? = this.selectedPackage,
    selectedNode: Node? = this.selectedNode,
    selectedNodeLatency: Int? = this.selectedNodeLatency,
    latencyResultMethod: String = this.latencyResultMethod,
    selectedRegion: String = this.selectedRegion,
    latencyTestMethod: String = this.latencyTestMethod,
    adBlockMode: String = this.adBlockMode,
    privacyProtectionEnabled: Boolean = this.privacyProtectionEnabled,
    localNodesEnabled: Boolean = this.localNodesEnabled,
    proxyMode: ProxyMode = this.proxyMode,
    refreshSuccessCount: Int = this.refreshSuccessCount,
    isRefreshing: Boolean = this.isRefreshing,
    isVpnStartPending: Boolean = this.isVpnStartPending,
    openingExternalRequestKeys: Set<*> = this.openingExternalRequestKeys,
    errorMessage: ErrorMessage? = this.errorMessage,
    error: ErrorMessage? = errorMessage,
) = HomeUiState(
    userName, email, affiliateId, affiliateVisitors, affiliateCommission, activeTicketsCount, pendingInvoicesCount, balance, currency,
    packages, products, dynamicRateCaseNames, dynamicRateCases, serverTimezone, selectedPackage, selectedNode, selectedNodeLatency,
    latencyResultMethod, selectedRegion, latencyTestMethod, adBlockMode, privacyProtectionEnabled, localNodesEnabled, proxyMode,
    refreshSuccessCount, isRefreshing, isVpnStartPending, openingExternalRequestKeys, error,
)

/** When a refresh job ends by a failure it did not handle, the refreshing flag is cleared and the failure shown. */
class RefreshAction(private val repository: HomeRepository, private val kind: Byte) : (Throwable?) -> Unit {
    // Cancellation does not count as a failure here, so a cancelled refresh leaves isRefreshing
    // and the error as they were.
    override fun invoke(cause: Throwable?) {
        if (cause != null && cause !is CancellationException) {
            // For example, a cause with message "timeout" sets isRefreshing to false and shows
            // refresh_failed with the argument "timeout".
            repository.stateFlow.update { it.copy(isRefreshing = false, error = ErrorFormatter.format(R.string.refresh_failed, cause.message)) }
        }
    }
}

/** What a home page link is opened through: the home view model's state, its events and the panel. */
interface HomeActionHandler {
    /**
     * Typed as Any, so a user of this interface must cast these members to work with them.
     */
    val uiState: Any
    val events: Any
    val api: Any
}

/** The panel's auto-auth sign-in link to a page of the client area. */
fun interface AccountApi {
    suspend fun fetchAutoAuth(path: String): Any
}

typealias Success = AuthResult.Success<*>
typealias Failure = AuthResult.Failure
typealias Pending = AuthResult.Loading
typealias AutoAuthInfo = Payload

/**
 * The failure's message under the name the refresh code reads.
 */
val AuthResult.Failure.error: String get() = message

/** The home's events: a page to open, or a message to show. */
data class Authed(val url: String)
/**
 * Carries a resource id for the message shown when a page has no link.
 */
data class MissingUrl(val resId: Int)
data class AuthFailed(val message: String)

/** Opens the home's client-area pages through auto-auth links, one request per page at a time. */
class ApiClient(private val home: HomeViewModel) {
    /** A package's service page. */
    fun submit(path: String, type: RequestType, sid: Int) = open(path, "$type:$sid")

    fun open(path: String, key: String) {
        // The connection view model's state, which holds the set of page requests in flight.
        val state = home.connection.uiState
        // The key from submit is the enum name and the sid, for example "RENEW_EARLY:12"; a second
        // open with the same key while it is in the set returns here.
        if (key in state.value.openingExternalRequestKeys) return
        // The key is added before the launch, so a quick second tap already sees it; this method
        // only ever adds keys.
        state.update { it.copy(openingExternalRequestKeys = it.openingExternalRequestKeys + key) }
        // Runs in viewModelScope, so the request is cancelled together with the home view model.
        home.viewModelScope.launch { CoroutineStateMachine(home, path, key, 1.toByte()).invoke(null) }
    }
}

/** Which node switch is the latest, and the node a failed one rolls back to. */
class Token(@JvmField val generation: Long, @JvmField val savedNode: Any?)

/** A live node switch (kind 6): the running VPN moves to the node; a failed latest switch rolls back to the node before the series. */
class VpnCoroutine(
    private val viewModel: ConnectionViewModel,
    private val node: Node,
    private val token: Token,
    private val savedNode: Node?,
    private val packageId: Int,
    continuation: Any?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiState.value
        // Without a selected package the switch ends quietly, and the generation check below is
        // never reached.
        val userPackage = state.selectedPackage ?: return
        // The switch takes the mode, region, ad-block and privacy choices as they are when it
        // runs.
        val result = viewModel.vpnController.switchNode(
            userPackage, node, state.proxyMode, state.selectedRegion, state.adBlockMode, state.privacyProtectionEnabled,
        )
        // A later switch has bumped the generation meanwhile, so this outcome is dropped and the
        // later switch owns both rollback and state. For example, a token of 5 against a current 6
        // returns here.
        if (viewModel.rollback.generation != token.generation) return
        // On success the rollback point moves to this node, so the next series of switches rolls
        // back to it.
        result.onSuccess { viewModel.rollback.reset(node) }.onFailure { error ->
            if (savedNode != null) viewModel.proxyConfig.saveSelection(savedNode, packageId)
            // Resetting also bumps the generation, so any switch still running from this series is
            // treated as stale.
            viewModel.rollback.reset(savedNode)
            // The state shows the saved node, its latency and err_switch_node_failed together in
            // one update.
            viewModel.uiState.update {
                it.copy(selectedNode = savedNode, selectedNodeLatency = savedNode?.id?.let(viewModel.proxyConfig::latencyFor),
                    errorMessage = ErrorFormatter.format(R.string.err_switch_node_failed, error.message))
            }
        }
    }
}

/** When the latest node switch ends, there is no switch running. */
class SwitchNodeCallback(private val viewModel: ConnectionViewModel, private val token: Token, private val savedNode: Node?, private val packageId: Int?) :
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Only the latest switch clears the job; an earlier one finishing must not null out the
        // job of the switch that replaced it.
        if (viewModel.rollback.generation == token.generation) viewModel.switchJob = null
    }
}

/** When a live mode change ends by a failure it did not handle (kind 12), the previous mode is put back. */
class ModeChangeCallback(private val viewModel: ConnectionViewModel, private val previousMode: ProxyMode, private val kind: Byte) :
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // A cancelled mode change keeps whatever mode it left behind; only a real failure restores
        // the previous mode.
        if (cause != null && cause !is CancellationException) viewModel.restoreMode(previousMode, cause)
    }
}

/** A mode's key as stored under "proxy_mode". */
object ModeNames {
    /**
     * A null mode is stored as "smart", the same fallback that proxyModeOf uses when reading keys
     * back.
     */
    @JvmStatic
    fun toKey(mode: ProxyMode?): String = (mode ?: ProxyMode.SMART).name.lowercase(Locale.ROOT)
}
