/*
 * Robolectric tests of application start-up and dependency wiring, using a PanelFixture that
 * supplies the app context, shared preferences and a server. The first test clears the remote
 * config and checks that onCreate loads it from the server. It then sets a pending account-cleanup
 * flag and checks that a second onCreate deletes the VPN cache files and the cached products. The
 * second test checks that every singleton provider returns one instance of the expected type and
 * that view models are built by index.
 */
package unnamed

import android.content.ComponentName
import androidx.core.content.edit
import com.google.gson.Gson
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val panel = PanelFixture()
    /**
     * The fixture's context is cast to the app class so that its providers can be reached
     * directly.
     */
    private val app = panel.context as SiuApplication

    @After
    fun tearDown() = panel.close()

    /** The sign-in screens and these starts run with no VPN service to bind. */
    private fun noVpnService() =
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SiuVpnService::class.java))

    @Test
    fun theStartLoadsTheRemoteConfigOrFinishesAPendingAccountCleanup() {
        // A start with no config yet, neither loaded nor cached, finds the panel stand-in.
        val remoteConfig = app.appConfigManager.get()
        remoteConfig.configState.value = null
        // Both the in-memory value and the saved preference are cleared, so only loading can fill
        // the config.
        panel.preferences.prefs.edit { remove("remote_app_config") }
        app.onCreate()
        awaitOnMain { remoteConfig.configState.value != null }
        assertEquals(panel.server.origin() + "api/", remoteConfig.getCurrentConfig().baseUrl)

        noVpnService()
        val vpnFiles = File(app.filesDir, "vpn/cache").apply { mkdirs() }
        // A file inside vpn/cache means the later check shows that the directory was removed with
        // its contents, not just while empty.
        File(vpnFiles, "sid-4.json").writeText("{}")
        panel.preferences.prefs.edit {
            putBoolean("account_cleanup_pending", true)
            putString("cached_products", "[]")
        }
        app.onCreate()
        val cleanup = (app.cleanupHolder.get() as RepositoryBundle).stateSource
        // The wait needs both the cleared state and the removed flag, so the asserts below run
        // once cleanup has finished.
        awaitOnMain { cleanup.value.current == null && !panel.preferences.prefs.contains("account_cleanup_pending") }
        assertFalse(vpnFiles.exists())
        assertFalse(panel.preferences.prefs.contains("cached_products"))
    }

    @Test
    fun everySingletonIsBuiltOnceAndEveryViewModelThroughSwitchProvider() {
        runBlocking { app.appConfigManager.get().loadConfig() }
        noVpnService()
        val component = app.getInjectedComponent() as ApplicationComponent
        val module = component.module
        val singletons = listOf(
            module.remoteConfig to RemoteConfigManager::class, module.preferences to AppPreferences::class,
            module.repositoryBundle to RepositoryBundle::class, module.configStore to ConfigStore::class,
            module.vpnController to VpnController::class, module.singBoxBuilder to SingBoxConfigBuilder::class,
            module.ipv6 to Ipv6ConnectivityChecker::class, module.underlyingNetwork to UnderlyingNetworkTracker::class,
            module.templateSetStore to TemplateSetStore::class, module.vpnManager to VpnConnectionManager::class,
            module.httpClient to OkHttpClient::class, module.publicIpChecker to PublicIpChecker::class,
            module.productCache to ProductCache::class, module.apiDeclaration to ApiDeclaration::class,
            module.apiServiceFactory to Retrofit::class, module.jsonConverter to Gson::class,
            module.tagImageLoader to TagImageLoader::class, module.authRepository to AuthRepository::class,
            module.proxyConfig to ProxyConfig::class, module.templateRepository to TemplateRepository::class,
            module.proxyNode to LatencyMonitor::class, module.probeRunner to LatencyTester::class,
            module.latencyReportClient to LatencyReportClient::class, module.countryIndexProvider to CountryIndexProvider::class,
        )
        for ((provider, type) in singletons) {
            val built = provider.get()
            assertTrue(type.isInstance(built))
            // A second get must give the very same object, which shows that the singleton is built
            // once.
            assertSame(built, provider.get())
        }
        assertSame(app.appConfigManager.get(), module.remoteConfig.get())

        val viewModels = listOf(
            ServiceFacade::class, ResetPasswordViewModel::class, UserCenterViewModel::class, HomeViewModel::class,
            AuthViewModel::class, SearchViewModel::class, PlansViewModel::class,
        )
        val scope = component.viewModelScope()
        // The list order is the id order: id 0 is ServiceFacade and id 3 is HomeViewModel.
        viewModels.forEachIndexed { id, type -> assertTrue(type.isInstance(scope.get(id))) }
        // The view model must hold the same controller instance that the module's singleton
        // provider returns.
        assertSame(module.vpnController.get(), (scope.get(3) as HomeViewModel).vpnController)
    }
}
