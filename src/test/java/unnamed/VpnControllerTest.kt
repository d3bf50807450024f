package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowDnsResolver::class])
class VpnControllerTest {
    private val panel = PanelFixture()
    private val app = panel.context as Application
    private lateinit var service: SiuVpnService
    private lateinit var store: TemplateSetStore
    private lateinit var userPackage: UserPackage
    private lateinit var vpn: VpnController
    private val published = CopyOnWriteArrayList<SingBoxRuntimeState>()

    @Before
    fun setUp() = runBlocking<Unit> {
        SiuVpnService.destroyed = false
        SingBoxStateHolder.publish(SingBoxRuntimeState())
        panel.remoteConfig.loadConfig()
        store = TemplateSetStore(panel.context)
        assertTrue(panel.templates(store).loadTemplates().isSuccess)
        val account = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        userPackage = Gson().fromJson(Gson().toJson(panel.server.addPackage(account, 4, "Basic")), UserPackage::class.java)
        service = Robolectric.buildService(SiuVpnService::class.java).create().get()
        // Android hands the running service's binder to the app's binding.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SiuVpnService::class.java), service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))
        )
        vpn = panel.vpnController(store)
        // What the state listener hands on. Here the service shares this process and its runtime
        // state, so publishing what it sends back would echo it; it is only recorded.
        vpn.platformBridge.serializer = { published += it as SingBoxRuntimeState }
    }

    @After
    fun tearDown() = panel.close()

    /** Runs [block] on the controller's main scope, letting the main looper run until it ends. */
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val result = vpn.scope.async(block = block)
        val end = System.currentTimeMillis() + 20_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { result.await() }
    }

    private val node get() = userPackage.nodes.first()

    /** The actions of the services started since the last call; bindings are recorded there too. */
    private fun startedActions() = generateSequence { shadowOf(app).nextStartedService }.map { it.action }.toList()

    private fun connect(mode: ProxyMode = ProxyMode.PROXY) =
        onMain { vpn.startVpn(userPackage, node, mode, "china", "on", true) }

    @Test
    fun startVpnLeasesAConfigStartsTheServiceAndReachesConnectedThroughTheListener() {
        assertTrue(connect().isSuccess)

        assertTrue("com.pelvadex.android.vpn.BOOTSTRAP" in startedActions())
        assertEquals(SingBoxConnectionState.CONNECTED, published.last().connectionState)
        val lease = published.last().activeLeaseId!!
        assertEquals(lease, vpn.stateFlow.value.activeLeaseId)
        assertEquals(userPackage.nodes.map { it.id }.toSet(), vpn.usableNodes.toSet())
        // The service ran the lease's primary config, so its template set is the last good one.
        assertTrue(File(panel.context.filesDir, "vpn/templates/.last-good-set").isFile)
    }

    @Test
    fun aModeThatNeedsANodeFailsWithoutOneAndStartsNothing() {
        val noNode = onMain { vpn.startVpn(userPackage, null, ProxyMode.GLOBAL, "china", "off", false) }
        assertEquals("GLOBAL mode requires a selected node", noNode.exceptionOrNull()!!.message)

        val stranger = Gson().fromJson(Gson().toJson(node).replace(node.id, "gone-1"), Node::class.java)
        val unusable = onMain { vpn.startVpn(userPackage, stranger, ProxyMode.PROXY, "china", "off", false) }
        assertTrue(unusable.exceptionOrNull() is NodeUnavailableException)
        assertFalse("com.pelvadex.android.vpn.BOOTSTRAP" in startedActions())
    }

    @Test
    fun theStopDisconnectsAndTearsTheServiceDownAndAStartMeanwhileWaitsForIt() {
        assertTrue(connect().isSuccess)
        assertTrue(onMain { vpn.waitForStop() }.isSuccess)
        assertEquals(SingBoxConnectionState.DISCONNECTED, vpn.stateFlow.value.connectionState)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(app).unboundServiceConnections.isNotEmpty())

        assertTrue(connect().isSuccess)
        val stop = vpn.scope.async { vpn.waitForStop() }
        // Had it not waited, the stop's teardown would end behind this start.
        assertTrue(connect(ProxyMode.SMART).isSuccess)
        assertTrue(stop.isCompleted)
        assertEquals(SingBoxConnectionState.CONNECTED, vpn.stateFlow.value.connectionState)
    }
}
