package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// The view models SwitchProvider builds whose screens are not joined yet: each keeps what it is
// built from, for its screen to read.

/** View model 3, the home screen's. */
class Clipboard(
    val repositoryBundle: RepositoryBundle,
    val authRepository: AuthRepository,
    val productCache: ProductCache,
    val proxyConfig: ProxyConfig,
    val preferences: AppPreferences,
    val vpnController: VpnController,
    val templateRepository: TemplateRepository2,
    val remoteConfig: RemoteConfigManager,
    val latencyMonitor: LatencyMonitor,
) : ViewModel() {
    /**
     * Holds a reload asked for while the tunnel is up until the traffic is idle, then starts the
     * VPN with it once: the request is dropped as its start begins.
     */
    val state: VpnStateWatcher = VpnStateWatcher(
        vpnController.stateFlow,
        Connector { vpnController.startVpn(it.userPackage, it.node, it.mode, it.profile, it.adBlock, it.privacyBlock) },
        viewModelScope,
        { state.config = null },
        ErrorHandler,
    )

    /** Where a config refresh hands the reload it asks for while the tunnel is up. */
    val vpnStateHandler = VpnStateHandler(1, state, VpnStateWatcher::class.java, "setConfig", "setConfig(Lunnamed/ConnectRequest;)V", 0, 5)

    init {
        viewModelScope.launch { vpnController.stateFlow.collect(state::onStateChanged) }
    }
}

/** View model 2. */
class SessionController(val authRepository: AuthRepository, val productCache: ProductCache, val preferences: AppPreferences) :
    ViewModel()

/** View model 1. */
class PolicyHandler(val authRepository: AuthRepository) : ViewModel()

/** View model 0. */
class ServiceFacade(val context: Context, val preferences: AppPreferences, val vpnController: VpnController) : ViewModel()

/** View model 6. */
class ServerSelector2(val productCache: ProductCache, val authRepository: AuthRepository) : ViewModel()
