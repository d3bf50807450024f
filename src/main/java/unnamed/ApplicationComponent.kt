/*
 * ApplicationComponent owns one ServiceModule. Each module field is a DoubleCheck provider around
 * a SwitchProvider with a fixed id and kind 0, so each singleton is built on its first get() and
 * shared after that. Creating the component builds nothing. Objects are built only when the tile's
 * inject, an activity's entry point or another provider asks for them. View models take a
 * different route: ViewModelComponent calls SwitchProvider with kind 1 and gets a new object each
 * time.
 */
package unnamed

import android.content.Context
import com.pelvadex.android.vpn.SiuVpnTileService
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/** What the app's Android classes get their component from. */
interface ComponentProvider {
    fun getInjectedComponent(): Any
}

class ContextHolder(@JvmField val context: Context)

/** The module whose providers SwitchProvider reads: one provider per singleton, each built once. */
class ServiceModule(@JvmField val contextHolder: ContextHolder) {
    /**
     * The ids are positional. SwitchProvider chooses what to build from the id, so renumbering
     * these lines changes what each field yields.
     */
    @JvmField val remoteConfig = singleton(0)
    @JvmField val preferences = singleton(1)
    @JvmField val repositoryBundle = singleton(2)
    @JvmField val configStore = singleton(3)
    @JvmField val vpnController = singleton(4)
    @JvmField val singBoxBuilder = singleton(5)
    @JvmField val ipv6 = singleton(6)
    @JvmField val underlyingNetwork = singleton(7)
    @JvmField val templateSetStore = singleton(8)
    @JvmField val vpnManager = singleton(9)
    @JvmField val httpClient = singleton(10)
    @JvmField val publicIpChecker = singleton(11)
    @JvmField val productCache = singleton(12)
    @JvmField val apiDeclaration = singleton(13)
    @JvmField val apiServiceFactory = singleton(14)
    @JvmField val jsonConverter = singleton(15)
    @JvmField val tagImageLoader = singleton(16)
    @JvmField val authRepository = singleton(17)
    @JvmField val proxyConfig = singleton(18)
    @JvmField val templateRepository = singleton(19)
    @JvmField val proxyNode = singleton(20)
    @JvmField val probeRunner = singleton(21)
    @JvmField val latencyReportClient = singleton(22)
    @JvmField val countryIndexProvider = singleton(23)

    /**
     * DoubleCheck.provider lets the wrapped SwitchProvider run at most once, even when get() is
     * called from several threads at once.
     */
    private fun singleton(id: Int): Provider<Any> = DoubleCheck.provider<Any>(SwitchProvider(this, id, 0.toByte()))
}

/** The application's component: the singletons, the view-model scopes and the fields injected into Android classes. */
class ApplicationComponent(context: Context) {
    @JvmField val module = ServiceModule(ContextHolder(context))
    /**
     * These are the module's own provider objects under other names, so appState and
     * module.remoteConfig yield the same instance.
     */
    @JvmField val appState = module.remoteConfig
    @JvmField val preferences = module.preferences
    @JvmField val cleanup = module.repositoryBundle
    @JvmField val tunnel = module.vpnManager

    /** A new scope for view models, such as one activity's. */
    fun viewModelScope() = ViewModelComponent(module)

    /**
     * productCache and proxyNode arrive as dagger Lazy and are built on the tile's first read. The
     * rest are built now if not built yet. The Lazy casts are unchecked, so a wrong type only
     * fails when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun inject(tile: SiuVpnTileService) {
        tile.singBoxManager = module.vpnController.get() as VpnController
        tile.packageRepository = DoubleCheck.lazy<Any>(module.productCache) as dagger.Lazy<ProductCache>
        tile.nodeRepository = module.proxyConfig.get() as ProxyConfig
        tile.preferences = module.preferences.get() as AppPreferences
        tile.templateSyncManager = module.templateRepository.get() as TemplateRepository
        tile.appConfigManager = module.remoteConfig.get() as RemoteConfigManager
        tile.connectLatencyReporter = DoubleCheck.lazy<Any>(module.proxyNode) as dagger.Lazy<LatencyMonitor>
    }
}

/** One scope's view models: each built through SwitchProvider when asked; the activity's view-model store keeps them. */
class ViewModelComponent(private val module: ServiceModule) {
    /**
     * No DoubleCheck wraps this SwitchProvider, so every call builds a new view model.
     */
    fun get(id: Int): Any = SwitchProvider(module, id, 1.toByte()).get()
}
