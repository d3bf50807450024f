/*
 * The screens' view models, each built from injected repositories and exposing state flows and
 * one-off event streams. HomeViewModel links a VPN state watcher, a connection view model, a
 * repository and an API client. It also forwards the controller's states into the watcher and
 * opens panel pages through the client. ResetPasswordViewModel checks an email before calling
 * resetPassword, and PlansViewModel loads products and turns a chosen product into an order link.
 * All work runs in viewModelScope, so it stops when the model is cleared.
 */
package unnamed

import android.content.Context
import com.pelvadex.android.R
import androidx.lifecycle.ViewModel
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The view models SwitchProvider builds: each keeps what it is built from, for its screen to read.

/** View model 3, the home screen's. */
class HomeViewModel(
    val repositoryBundle: RepositoryBundle,
    val authRepository: AuthRepository,
    val productCache: ProductCache,
    val proxyConfig: ProxyConfig,
    val preferences: AppPreferences,
    val vpnController: VpnController,
    val templateRepository: TemplateRepository,
    val remoteConfig: RemoteConfigManager,
    val latencyMonitor: LatencyMonitor,
) : ViewModel(), HomeActionHandler {
    /** What the affiliate-link action reads the remote config through. */
    @JvmField
    val dependencies = HomeDependencies(remoteConfig)

    /**
     * Holds a reload asked for while the tunnel is up until the traffic is idle, then starts the
     * VPN with it once: the request is dropped as its start begins.
     */
    @JvmField
    val state: VpnStateWatcher = VpnStateWatcher(
        vpnController.stateFlow,
        Connector { vpnController.startVpn(it.userPackage, it.node, it.mode, it.profile, it.adBlock, it.privacyBlock) },
        viewModelScope,
        { state.config = null },
        ErrorHandler,
    )

    /** Where a config refresh hands the reload it asks for while the tunnel is up. */
    val vpnStateHandler = VpnStateHandler(1, state, VpnStateWatcher::class.java, "setConfig", "setConfig(Lunnamed/ConnectRequest;)V", 0, 5)

    /** The home's state and the rules its handlers share. */
    @JvmField
    val viewModel = ConnectionViewModel(viewModelScope, vpnController, proxyConfig, preferences)
    /**
     * The same object as viewModel under a second name, so both names read one state.
     */
    @JvmField
    val connection = viewModel
    @JvmField
    val configState = ConfigRef(remoteConfig)
    override val uiState get() = viewModel.uiState
    /**
     * Up to 8 events buffer for slow collectors before emit suspends; with no collector an event
     * is dropped.
     */
    override val events = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    override val api = AccountApi { authRepository.getAutoAuth(it) }
    /** The refresh's one-shot messages, for the home screen to show. */
    val effects = Channel<UiEffect>(Channel.BUFFERED)
    /**
     * Declared after everything it receives, because properties are initialized top to bottom.
     */
    @JvmField
    val repository = HomeRepository(
        this, authRepository, productCache, proxyConfig, preferences, vpnController, templateRepository, viewModel.uiState, effects,
        vpnStateHandler, state.connector,
    )
    @JvmField
    val client = ApiClient(this)

    init {
        FeatureUi.config = remoteConfig
        // Collection lasts until viewModelScope is cancelled, which happens when the model is
        // cleared.
        viewModelScope.launch { vpnController.stateFlow.collect(state::onStateChanged) }
    }

    /** What the home shows of the account: what is stored first, then what the panel has now. */
    suspend fun load() {
        // The two steps run in order, and the repository's step finishes before the second one
        // starts.
        SuspendTaskRunner(repository, null, 1).invokeSuspend(Unit)
        SuspendTaskRunner(this, null, 2).invokeSuspend(Unit)
    }

    /**
     * Each of these passes a page path on the panel, plus a short name, to client.open.
     */
    fun onAddBalance() = client.open("clientarea.php?action=addfunds", "add_balance")

    fun onOpenClientArea() = client.open("clientarea.php", "client_area")

    fun onOpenAffiliateCenter() = client.open("affiliates.php", "affiliates")

    fun onWithdrawCommission() = client.open("affiliates.php?withdraw=1", "commission")

    fun onOpenTickets() = client.open("supporttickets.php", "tickets")

    fun onOpenInvoices() = client.open("clientarea.php?action=invoices", "invoices")

    /** The routing rules downloaded again; a failure shows its message. */
    fun downloadTemplates() {
        viewModelScope.launch { TemplateDownloader(repository).invoke() }
    }

    /** A plain link of the remote config, opened as it is. */
    fun openLink(url: String?) {
        // A null or blank URL is ignored; any other URL goes out as an Authed event with no auth
        // request.
        if (!url.isNullOrBlank()) viewModelScope.launch { events.emit(Authed(url)) }
    }

    /** Signs out: the VPN stops, the session and caches go, and the sign-in screens show. */
    fun logout() {
        // Marked first, so a cleanup cut short finishes at the next start.
        preferences.cleanupPending = true
        // The flag is also written under account_cleanup_pending through SharedPreferences.edit
        // before cleanUp runs.
        preferences.prefs.edit { putBoolean("account_cleanup_pending", true) }
        repositoryBundle.cleanUp()
    }
}

/** View model 2, the user center's: its ticket submission's link request and events. */
class UserCenterViewModel(val authRepository: AuthRepository, val productCache: ProductCache, val preferences: AppPreferences) :
    ViewModel() {
    val api get() = authRepository
    /**
     * Sends do not suspend until the default buffer fills, and each event reaches one receiver.
     */
    val events = Channel<Any>(Channel.BUFFERED)
}

/** The user center's events: a page to open, or a message to show. */
data class LaunchAuthUrlEvent(val url: String)
data class SnackbarResEvent(val resId: Int)
data class SnackbarEvent(val message: String)

/** A failure's message, as the ticket submission reads it. */
val AuthResult.Failure.value: String get() = message

/** View model 1, the reset-password screen's: its email is edited through VpnStateHandler kind 1. */
class ResetPasswordViewModel(val authRepository: AuthRepository) : ViewModel() {
    @JvmField
    val state = ConfigStateFlow(PolicyState("", null, false, false))
    /**
     * There is no buffer or replay: emit waits for current collectors, and an event emitted while
     * nobody collects is lost.
     */
    val events = MutableSharedFlow<Any>()

    /** Checks the email, then asks the panel to send the reset mail; a refusal goes to [events]. */
    fun sendReset() {
        val current = state.value
        // A second call while a request is in flight does nothing.
        if (current.isLoading) return
        // A non-null result from check is stored in the state and stops the send before any
        // network call.
        val error = ResultUtils.check(current.email)
        if (error != null) {
            state.value = PolicyState.copy(current, null, error, false, 5)
            return
        }
        state.value = PolicyState.copy(current, null, null, true, 1)
        viewModelScope.launch {
            // Sends the email as it was when the send began, trimmed, so edits made later are not
            // sent.
            val result = authRepository.resetPassword(current.email.trim())
            // Keeps the email as edited since the send began; the last flag is true only for a
            // Success result.
            state.update { PolicyState(it.email, null, false, result is AuthResult.Success<*>) }
            if (result is AuthResult.Failure) events.emit(ErrorEvent(result.message))
        }
    }
}

/** View model 0. */
class ServiceFacade(val context: Context, val preferences: AppPreferences, val vpnController: VpnController) : ViewModel()

/** View model 6, the plan picker's: the products the panel offers, and the order page of the one chosen. */
class PlansViewModel(val productCache: ProductCache, val authRepository: AuthRepository) : ViewModel() {
    /**
     * Typed Any, so every update casts the value back to ErrorState; state and uiState are the
     * same flow, one mutable and one read-only.
     */
    private val flow = MutableStateFlow<Any>(ErrorState(emptyList<Product>(), false, null, null))

    @JvmField
    val state = flow
    val uiState = flow.asStateFlow()
    /**
     * Up to 4 events buffer before emit suspends, and events emitted while nobody collects are
     * dropped.
     */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 4)

    /** The products, from the panel; a failure is kept as the error. */
    fun load() {
        flow.update { ErrorState.copy(it as ErrorState, null, true, null, null, 13) }
        viewModelScope.launch {
            // Loaded products replace the list, and a failure reaches ErrorStateUpdater as an
            // exception carrying its message; any other result only ends the load.
            when (val result = productCache.getUserPackages(false)) {
                is ProductFetchResult.PackagesLoaded ->
                    flow.update { ErrorState.copy(it as ErrorState, result.products, false, null, null, 8) }
                is ProductFetchResult.Failed -> ErrorStateUpdater(this@PlansViewModel, 1).invoke(Exception(result.message))
                else -> flow.update { ErrorState.copy(it as ErrorState, null, false, null, null, 13) }
            }
        }
    }

    /** Opens the order page of [product] through an auto-auth link; a refusal is kept as the error. */
    fun choose(product: Product) {
        flow.update { ErrorState.copy(it as ErrorState, null, false, null, product.id, 3) }
        viewModelScope.launch {
            try {
                // The path carries the product id, e.g. id 7 gives cart.php?a=add&pid=7; a Success
                // whose url is null or blank emits MissingUrl instead.
                when (val result = authRepository.getAutoAuth("cart.php?a=add&pid=${product.id}")) {
                    is AuthResult.Success<*> ->
                        events.emit((result.value as Payload).url?.takeIf { it.isNotBlank() }?.let(::Authed) ?: MissingUrl(R.string.msg_autoauth_url_missing))
                    is AuthResult.Failure -> ErrorStateUpdater(this@PlansViewModel, 1).invoke(Exception(result.message))
                }
            } finally {
                // Runs after success, failure or cancellation alike, so this final state step
                // always follows the request.
                ErrorStateUpdater(this@PlansViewModel, 0).invoke(null)
            }
        }
    }
}

/** A product row's click (kind 3): the product is chosen. */
class ProductAction(private val viewModel: PlansViewModel, private val product: Product, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any {
        viewModel.choose(product)
        return Unit
    }
}
