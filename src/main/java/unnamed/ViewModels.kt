package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel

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
) : ViewModel()

/** View model 2. */
class SessionController(val authRepository: AuthRepository, val productCache: ProductCache, val preferences: AppPreferences) :
    ViewModel()

/** View model 1. */
class PolicyHandler(val authRepository: AuthRepository) : ViewModel()

/** View model 0. */
class ServiceFacade(val context: Context, val preferences: AppPreferences, val vpnController: VpnController) : ViewModel()

/** View model 6. */
class ServerSelector2(val productCache: ProductCache, val authRepository: AuthRepository) : ViewModel()
