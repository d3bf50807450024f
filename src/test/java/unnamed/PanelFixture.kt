/*
 * Starts the test panel server on a free port, points the app's remote config at it, and builds
 * the app's API, cache, auth, template and VPN classes over one context, preferences store and
 * HTTP client. Construction order matters: the key store is installed and the config URL property
 * set before RemoteConfigManager is built, and the application's own config load is awaited before
 * any test runs. Each factory call builds new objects over the same preferences and config store,
 * so two caches or controllers see each other's stored state. Callers stop the server with close.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.vpn.SiuVpnService
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import com.pelvadex.android.vpn.TemplateSetStore
import keystore.AndroidKeyStoreStandIn
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import panel.PanelServer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Lets the main looper run until [done] holds, failing after [timeoutMs]. */
fun awaitOnMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    // Waits in wall-clock time, running the main looper's queued work between checks so that done
    // sees results posted to the main thread.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep lets background threads make progress between idles.
        Thread.sleep(10)
    }
}

/** A loopback port that nothing listens on: a node there does not answer. */
fun unservedPort() = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }

/** The panel stand-in on a free loopback port, and the app's API classes wired as SwitchProvider wires them. */
class PanelFixture {
    /**
     * Port 0 picks a free port, and the server runs from construction on.
     */
    val server = PanelServer(0).also { it.start() }
    val context: Context = RuntimeEnvironment.getApplication()
    val preferences = AppPreferences(context)
    val remoteConfig: RemoteConfigManager

    init {
        AndroidKeyStoreStandIn.install()
        // As on a device, an app's own unbind does not call its connection back.
        shadowOf(context as Application).setUnbindServiceCallsOnServiceDisconnected(false)
        // Set before the manager below is built and before the application's config load, so the
        // loads that follow fetch from this server.
        System.setProperty("pelvadex.remote_config_url", server.configUrl())
        remoteConfig = RemoteConfigManager(context, preferences)
        // The application's own start loads and caches the config too; it is let finish first.
        runBlocking { (context as SiuApplication).appConfigManager.get().loadConfig() }
    }

    /**
     * Shared by productCache and authViewModel, so clear callbacks registered through it are all
     * reachable from this one store.
     */
    val configStore = ConfigStore()

    /**
     * Built on first use and then reused by the API, the template repository and the public IP
     * checker.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HeaderValidationInterceptor())
            .addInterceptor(UserAgentInterceptor(NoMatchingWorkOutcome(remoteConfig, 17)))
            .build()
    }

    fun api(): ApiDeclaration {
        // Reads the base URL on each call, so a config must be loaded first; getCurrentConfig
        // throws IllegalStateException when none is, as RemoteConfigManagerTest shows.
        return Retrofit.Builder()
            .baseUrl(remoteConfig.getCurrentConfig().baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiDeclaration::class.java)
    }

    fun authRepository() = AuthRepository(api(), preferences, remoteConfig, context)

    fun productCache() = ProductCache(configStore, api(), preferences, remoteConfig, context)

    /** The sign-in screens never reach the VPN, so its service is not there to bind. */
    fun authViewModel() = AuthViewModel(
        RepositoryBundle(preferences, configStore, vpnControllerWithoutService()), authRepository(), productCache(),
        ProxyConfig(configStore, preferences), preferences
    )

    fun templates(store: TemplateSetStore = TemplateSetStore(context)) = TemplateRepository(client, remoteConfig, store)

    fun configBuilder(store: TemplateSetStore) =
        SingBoxConfigBuilder(context, Ipv6ConnectivityChecker(context, UnderlyingNetworkTracker(context)), store, preferences)

    /** The HTTP client as the DI hands it on: built on first use. */
    val lazyClient = dagger.Lazy { client }

    /**
     * Lazy, so one checker is built and shared by every controller this fixture makes.
     */
    val publicIpChecker by lazy { PublicIpChecker(context, remoteConfig, lazyClient) }

    fun vpnController(store: TemplateSetStore) = VpnController(
        context, configBuilder(store), VpnConnectionManager(context), preferences, lazyClient, publicIpChecker
    )

    private fun vpnControllerWithoutService(): VpnController {
        // Makes bindService for the VPN service fail, so the controller behind the auth view model
        // never starts it.
        shadowOf(context as Application).declareComponentUnbindable(ComponentName(context, SiuVpnService::class.java))
        return vpnController(TemplateSetStore(context))
    }

    fun close() = server.stop()
}
