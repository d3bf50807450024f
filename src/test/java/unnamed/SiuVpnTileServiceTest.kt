/*
 * Tests the quick-settings tile service against a real VPN service in the same process. Setup
 * registers that service's CONTROL binder as the result of binding to its component, so the app's
 * VPN controller talks to it, and turns off the controller's re-publishing of what the service
 * sends back. While the tile listens, its state and subtitle follow the shared runtime state. A
 * tap starts the VPN with the saved choices or stops it. A refused start ends in a toast, and a
 * start without consent sends a start request to MainActivity. Each tap is judged by waiting on
 * the main looper for its result.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.service.quicksettings.Tile
import androidx.core.content.edit
import com.google.gson.Gson
import com.pelvadex.android.R
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.SiuVpnTileService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowTileCollapse::class])
class SiuVpnTileServiceTest {
    private val panel = PanelFixture()
    private val app = panel.context as SiuApplication
    /**
     * Both getters go through the application's injected component on each use.
     */
    private val module get() = (app.getInjectedComponent() as ApplicationComponent).module
    private val vpn get() = module.vpnController.get() as VpnController
    private lateinit var service: SiuVpnService
    private lateinit var tile: SiuVpnTileService
    private lateinit var userPackage: UserPackage

    @Before
    fun setUp() {
        SiuVpnService.destroyed = false
        // The user has granted the VPN consent before.
        ShadowVpnService.setPrepareResult(null)
        SingBoxStateHolder.publish(SingBoxRuntimeState())
        val account = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        userPackage = Gson().fromJson(Gson().toJson(panel.server.addPackage(account, 4, "Basic")), UserPackage::class.java)
        service = Robolectric.buildService(SiuVpnService::class.java).create().get()
        // Binding to the service's component now hands back the live service's control binder.
        shadowOf(app as Application).setComponentNameAndServiceForBindService(
            ComponentName(app, SiuVpnService::class.java), service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))
        )
        // The service shares this process and its runtime state, so what it sends back is not
        // published again.
        vpn.connectionManager.serializer = {}
        tile = Robolectric.buildService(SiuVpnTileService::class.java).create().get()
    }

    @After
    fun tearDown() = panel.close()

    private fun string(id: Int) = app.getString(id)

    /** Taps the tile and waits for the toast it ends with. */
    private fun tapForToast(): String {
        // Clearing first keeps a toast from an earlier tap from being taken as this tap's.
        ShadowToast.reset()
        tile.onClick()
        awaitOnMain(20_000) { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Puts the given packages into the product cache as the signed-in state, with empty values for
     * the other two arguments.
     */
    private fun signedIn(vararg packages: UserPackage) =
        runBlocking { (module.productCache.get() as ProductCache).updateState(packages.toList(), emptyList(), emptyMap()) }

    @Test
    fun whileListeningTheTileFollowsTheVpnState() {
        tile.onStartListening()
        // With the default state published in setup, the tile starts inactive with the
        // disconnected subtitle.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertEquals(string(R.string.qs_tile_state_disconnected), tile.qsTile.subtitle)

        SingBoxStateHolder.publish(SingBoxRuntimeState(connectionState = SingBoxConnectionState.CONNECTING))
        awaitOnMain(20_000) { tile.qsTile.subtitle == string(R.string.qs_tile_state_connecting) }
        // A connecting state already counts as active for the tile.
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        // After onStopListening a published state no longer reaches the tile, so it keeps the
        // connecting subtitle.
        tile.onStopListening()
        SingBoxStateHolder.publish(SingBoxRuntimeState(connectionState = SingBoxConnectionState.CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(string(R.string.qs_tile_state_connecting), tile.qsTile.subtitle)
    }

    @Test
    fun aTapWhileDisconnectedStartsWithTheSavedChoicesAndATapWhileConnectedStops() {
        signedIn(userPackage)
        // These saved choices are what the pending request below holds: proxy becomes
        // ProxyMode.PROXY, then iran, then "on", then true.
        panel.preferences.prefs.edit {
            putString("proxy_mode", "proxy")
            putString("selected_region", "iran")
            putString("ad_block_mode", "on")
            putBoolean("privacy_protection_enabled", true)
        }
        tile.onClick()
        // The start has ended once the controller keeps the lease's usable nodes.
        awaitOnMain(20_000) { vpn.usableNodes.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SingBoxConnectionState.CONNECTED, vpn.stateFlow.value.connectionState)
        // No node was selected: a random one of the package is picked and saved.
        val node = userPackage.nodes.single { it.id == panel.preferences.selectedNodeId }
        assertEquals(ConnectRequest(userPackage, node, ProxyMode.PROXY, "iran", "on", true), vpn.pendingRequest)

        tile.onClick()
        // The stop is done once the service has stopped itself and the connection manager no
        // longer holds a remote.
        awaitOnMain(20_000) { shadowOf(service).isStoppedBySelf && vpn.connectionManager.remote == null }
        assertEquals(SingBoxConnectionState.DISCONNECTED, vpn.stateFlow.value.connectionState)
    }

    @Test
    fun eachRefusedStartShowsItsToast() {
        // A start that found no config: none loaded, none cached, and the address unreachable.
        val remoteConfig = app.appConfigManager.get()
        // With no loaded config, no saved copy and an address on port 1 of the loopback, where
        // nothing listens, the tap cannot get a config.
        remoteConfig.configState.value = null
        panel.preferences.prefs.edit { remove("remote_app_config") }
        System.setProperty("pelvadex.remote_config_url", "http://127.0.0.1:1/app-config.json")
        assertEquals(string(R.string.qs_tile_config_unavailable_toast), tapForToast())
        // The real address is restored before the next case.
        System.setProperty("pelvadex.remote_config_url", panel.server.configUrl())

        // The config loads now, but no package is signed in.
        assertEquals(string(R.string.qs_tile_no_package_toast), tapForToast())

        // Every "JP" value in the package's JSON becomes "CN", and with local nodes turned off
        // that leaves no node to use.
        val local = Gson().fromJson(Gson().toJson(userPackage).replace("\"JP\"", "\"CN\""), UserPackage::class.java)
        signedIn(local)
        panel.preferences.prefs.edit { putBoolean("local_nodes_enabled", false) }
        assertEquals(string(R.string.err_all_nodes_local), tapForToast())

        signedIn(userPackage)
        // The templates are copied and then cleared, so the template download fails; they are put
        // back after.
        val templates = HashMap(panel.server.templates)
        panel.server.templates.clear()
        assertEquals(string(R.string.template_download_failed), tapForToast())

        panel.server.templates.putAll(templates)
        panel.preferences.prefs.edit { putBoolean("account_cleanup_pending", true) }
        // A pending account cleanup fails the start, and its message is put into the generic
        // failure text.
        assertEquals(app.getString(R.string.vpn_start_failed, "Account cleanup is pending"), tapForToast())
    }

    @Test
    fun aTapThatNeedsConsentAsksMainActivityToStartTheVpn() {
        // A non-null prepare result means that consent is still missing.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        assertEquals(string(R.string.qs_tile_authorization_required_toast), tapForToast())
        val request = shadowOf(app as Application).nextStartedActivity
        assertEquals("com.pelvadex.android.MainActivity", request.component!!.className)
        assertEquals("com.pelvadex.android.action.REQUEST_VPN_START", request.action)
        // The request carries an id greater than zero for MainActivity.
        assertTrue(request.getLongExtra("com.pelvadex.android.extra.VPN_START_REQUEST_ID", 0) > 0)
    }
}
