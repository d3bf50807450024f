/*
 * Drives VpnController against a SiuVpnService that runs in the same Robolectric process. The
 * service is created directly and its binder handed to bindService, so the controller's connection
 * manager binds to it, starts it and receives the runtime state it sends back. setUp loads the
 * remote config and a valid template set, then gives Ann a four-node package whose last two nodes
 * point at ports that nothing serves. Coroutines run on the controller's main scope through
 * onMain, which steps the main looper until they finish. The tests cover connecting, stopping,
 * switching, latency testing and reporting, export, the public IP lookup, rebinding, a reload held
 * back by traffic, and killing a stuck VPN process.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Process
import com.google.gson.Gson
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import okhttp3.Request
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowDnsResolver::class])
class VpnControllerTest {
    private val panel = PanelFixture()
    private val app = panel.context as Application
    private lateinit var service: SiuVpnService
    private lateinit var store: TemplateSetStore
    private lateinit var userPackage: UserPackage
    private lateinit var vpn: VpnController
    /**
     * Every runtime state that the serializer received, in order, so the last element is the
     * newest.
     */
    private val published = CopyOnWriteArrayList<SingBoxRuntimeState>()

    @Before
    fun setUp() = runBlocking<Unit> {
        // destroyed belongs to SiuVpnService's companion and SingBoxStateHolder is an object, so
        // both outlive a test; each test starts with the service not destroyed and a default
        // state.
        SiuVpnService.destroyed = false
        SingBoxStateHolder.publish(SingBoxRuntimeState())
        panel.remoteConfig.loadConfig()
        store = TemplateSetStore(panel.context)
        // Loads and activates the templates, so the store holds a valid set before the controller
        // is built on it.
        assertTrue(panel.templates(store).loadTemplates().isSuccess)
        val account = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        val served = panel.server.addPackage(account, 4, "Basic")
        // Only the first two nodes answer a connect: the others are down here.
        @Suppress("UNCHECKED_CAST")
        (served["node"] as List<MutableMap<String, Any>>).drop(2).forEach { it["client_port"] = unservedPort() }
        // Round-trips the server's map through Gson JSON to get the app's UserPackage type,
        // including the rewritten ports.
        userPackage = Gson().fromJson(Gson().toJson(served), UserPackage::class.java)
        // Robolectric creates the service and calls onCreate; no start command is delivered here.
        service = Robolectric.buildService(SiuVpnService::class.java).create().get()
        // Android hands the running service's binder to the app's binding.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SiuVpnService::class.java), service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))
        )
        vpn = panel.vpnController(store)
        // What the state listener hands on. Here the service shares this process and its runtime
        // state, so publishing what it sends back would echo it; it is only recorded.
        vpn.connectionManager.serializer = { published += it as SingBoxRuntimeState }
    }

    @After
    fun tearDown() = panel.close()

    /**
     * Runs [block] on the controller's main scope, letting the main looper run until it ends; its
     * clock moves on by [tickMs] each turn, for blocks that wait on it.
     */
    private fun <T> onMain(tickMs: Long = 0, block: suspend CoroutineScope.() -> T): T {
        // The block is queued on the controller's scope, and where that scope dispatches to the
        // main looper, the block only advances while the loop below idles the looper.
        val result = vpn.scope.async(block = block)
        // Twenty seconds of wall time are allowed before check throws "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor runs whatever is due on the main looper and advances its clock by tickMs;
            // with 0 it runs only what is due now, so a block that calls delay needs a tick to
            // move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tickMs))
            // Gives work on other threads, such as network calls and the service's threads, time
            // to progress between turns.
            Thread.sleep(5)
        }
        // The result is already complete here, so runBlocking only unwraps it and rethrows the
        // block's exception if the block failed.
        return runBlocking { result.await() }
    }

    /**
     * Ids of the two nodes that setUp left reachable.
     */
    private val upIds get() = userPackage.nodes.take(2).map { it.id }.toSet()

    private val node get() = userPackage.nodes.first()

    /** The actions of the services started since the last call; bindings are recorded there too. */
    private fun startedActions() = generateSequence { shadowOf(app).nextStartedService }.map { it.action }.toList()

    private fun latencyTester() = LatencyTester(vpn, UnderlyingNetworkTracker(panel.context))

    private fun latencyReports() = LatencyReportClient(panel.api(), panel.preferences, panel.remoteConfig, panel.publicIpChecker)

    /** The latency round after a connect, as SwitchProvider builds it. */
    private fun latencyMonitor() = LatencyMonitor(vpn, latencyTester(), latencyReports(), panel.preferences)

    /**
     * Every connect uses the first node; only the mode varies, and it defaults to PROXY.
     */
    private fun connect(mode: ProxyMode = ProxyMode.PROXY) =
        onMain { vpn.startVpn(userPackage, node, mode, "china", "on", true) }

    @Test
    fun startVpnLeasesAConfigStartsTheServiceAndReachesConnectedThroughTheListener() {
        assertTrue(connect().isSuccess)

        assertTrue("com.pelvadex.android.vpn.BOOTSTRAP" in startedActions())
        // CONNECTED arrived through the serializer, that is, it was sent back by the service over
        // the binding.
        assertEquals(SingBoxConnectionState.CONNECTED, published.last().connectionState)
        // The lease id published by the service is the one the controller holds.
        val lease = published.last().activeLeaseId!!
        assertEquals(lease, vpn.stateFlow.value.activeLeaseId)
        // usableNodes lists all four nodes, the two unreachable ones included.
        assertEquals(userPackage.nodes.map { it.id }.toSet(), vpn.usableNodes.toSet())
        // The service ran the lease's primary config, so its template set is the last good one.
        assertTrue(File(panel.context.filesDir, "vpn/templates/.last-good-set").isFile)
    }

    @Test
    fun aModeThatNeedsANodeFailsWithoutOneAndStartsNothing() {
        val noNode = onMain { vpn.startVpn(userPackage, null, ProxyMode.GLOBAL, "china", "off", false) }
        assertEquals("GLOBAL mode requires a selected node", noNode.exceptionOrNull()!!.message)

        // The same JSON with only the id replaced gives a node that is not in the package.
        val stranger = Gson().fromJson(Gson().toJson(node).replace(node.id, "gone-1"), Node::class.java)
        val unusable = onMain { vpn.startVpn(userPackage, stranger, ProxyMode.PROXY, "china", "off", false) }
        assertTrue(unusable.exceptionOrNull() is NodeUnavailableException)
        // Neither failed attempt queued a BOOTSTRAP start.
        assertFalse("com.pelvadex.android.vpn.BOOTSTRAP" in startedActions())
        // It failed after announcing CONNECTING: the state is put back.
        assertEquals(SingBoxConnectionState.DISCONNECTED, vpn.stateFlow.value.connectionState)
    }

    @Test
    fun theStopDisconnectsAndTearsTheServiceDownAndAStartMeanwhileWaitsForIt() {
        assertTrue(connect().isSuccess)
        // waitForStop returns once the stop has finished, so by the checks below the service has
        // stopped itself and the binding is gone.
        assertTrue(onMain { vpn.waitForStop() }.isSuccess)
        assertEquals(SingBoxConnectionState.DISCONNECTED, vpn.stateFlow.value.connectionState)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(app).unboundServiceConnections.isNotEmpty())

        assertTrue(connect().isSuccess)
        // The stop is launched but not awaited, so the connect below runs on the same scope while
        // the stop is still pending.
        val stop = vpn.scope.async { vpn.waitForStop() }
        // Had it not waited, the stop's teardown would end behind this start.
        assertTrue(connect(ProxyMode.SMART).isSuccess)
        // The stop finished before the new connect returned.
        assertTrue(stop.isCompleted)
        assertEquals(SingBoxConnectionState.CONNECTED, vpn.stateFlow.value.connectionState)
    }

    @Test
    fun switchingNodeAndModeWhileConnectedKeepsTheLeaseAndAFailedSwitchKeepsTheLastChoice() {
        assertTrue(connect().isSuccess)
        val lease = vpn.stateFlow.value.activeLeaseId
        val other = userPackage.nodes[1]
        // Switching the node keeps the running lease, and pendingRequest records the new choice.
        assertTrue(onMain { vpn.switchNode(userPackage, other, ProxyMode.PROXY, "china", "on", true) }.isSuccess)
        assertEquals(lease, vpn.stateFlow.value.activeLeaseId)
        assertEquals(other, vpn.pendingRequest!!.node)
        // The notification's signature holds the node's name between pipes.
        assertTrue(service.notificationController.buildNotification().signature.contains("|${other.name}|"))

        assertTrue(onMain { vpn.switchMode(ProxyMode.DIRECT, other, "on", true) }.isSuccess)
        assertEquals(ProxyMode.DIRECT, vpn.pendingRequest!!.mode)
        // Direct mode appears in the signature as Direct.
        assertTrue(service.notificationController.buildNotification().signature.contains("|Direct|"))

        val stranger = Gson().fromJson(Gson().toJson(node).replace(node.id, "gone-1"), Node::class.java)
        val failed = onMain { vpn.switchNode(userPackage, stranger, ProxyMode.PROXY, "china", "on", true) }
        assertTrue(failed.exceptionOrNull() is NodeUnavailableException)
        // The failed switch leaves pendingRequest untouched.
        assertEquals(other, vpn.pendingRequest!!.node)
        // The tunnel still runs the last choice, so a later switch is taken.
        assertEquals(SingBoxConnectionState.CONNECTED, vpn.stateFlow.value.connectionState)
    }

    @Test
    fun afterAConnectTheLatencyRoundUrlTestsTheAutoGroupAndReportsToThePanel() {
        // Logs Ann in before the round, which ends in a report to the panel.
        runBlocking { panel.authRepository().login("ann@example.com", "secret1", true) }
        // The monitor is built before the connect, so it sees the connect and runs its round.
        val monitor = latencyMonitor()
        // The public IP is looked up while the VPN is still down.
        onMain(tickMs = 10) { while (panel.publicIpChecker.lookupCache.ip == null) kotlinx.coroutines.delay(10) }
        assertTrue(connect().isSuccess)
        // Polls in 50 ms ticks, because delay only resumes as the looper's clock moves.
        onMain(tickMs = 50) { while (!monitor.latencyReported) kotlinx.coroutines.delay(50) }
        // Only the reachable nodes have a positive URL test delay in the state.
        assertEquals(upIds, vpn.stateFlow.value.urlTestDelayByTag.filterValues { it > 0 }.keys)
        val report = panel.server.latencyReports.single()
        assertEquals("connect", report["kind"])
        // The report carries the IP that was looked up before the connect, which is the local
        // server's address.
        assertEquals("127.0.0.1", report["ip"])
        @Suppress("UNCHECKED_CAST")
        val results = report["results"] as Map<String, Any?>
        // The unreachable nodes are reported with a null result.
        assertEquals(upIds, results.filterValues { it != null }.keys)
    }

    @Test
    fun latencyByTcpConnectsToEachNodeAndByConnectNeedsTheTunnel() {
        val tester = latencyTester()
        val nodes = userPackage.nodes
        // The device's network, not a VPN: the tcp test connects over it.
        val connectivity = panel.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            },
        )
        // The callback runs once for each node (see reported below) and is ignored here.
        val tcp = onMain { tester.latencyWithLock(nodes, "tcp") { } }
        assertEquals(upIds, tcp.filterValues { it.latency != null }.keys)
        // An unreachable node carries an error instead of a latency.
        assertEquals("TCP latency test failed", tcp.getValue(nodes.last().id).error)

        val down = onMain { tester.latencyWithLock(nodes, "Connect") { } }
        // The capitalized Connect is still taken as the connect method, and with the VPN down
        // every node gets this error.
        assertEquals("Connect latency requires VPN connected", down.getValue(nodes[0].id).error)

        assertTrue(connect().isSuccess)
        val reported = CopyOnWriteArrayList<NodeLatencyResult>()
        val up = onMain(tickMs = 50) { tester.latencyWithLock(nodes, "connect") { reported += it } }
        assertEquals(upIds, up.filterValues { it.latency != null }.keys)
        // Every node, reachable or not, was reported through the callback.
        assertEquals(nodes.size, reported.size)
    }

    @Test
    fun afterAConnectAndAStopTheHttpClientKeepsNoConnectionOfTheEarlierRoute() {
        val pool = panel.client.connectionPool
        fun callThePanel() = panel.client.newCall(Request.Builder().url(panel.server.configUrl()).build()).execute().close()
        callThePanel()
        // connectionCount counts every connection in OkHttp's pool, so the call above left at
        // least one.
        assertTrue(pool.connectionCount() > 0)
        assertTrue(connect().isSuccess)
        // The connect must empty the pool of the connections made before it; the loop waits until
        // it does, or times out.
        onMain(tickMs = 10) { while (pool.connectionCount() > 0) kotlinx.coroutines.delay(10) }
        callThePanel()
        assertTrue(onMain { vpn.waitForStop() }.isSuccess)
        // The stop must empty the pool in the same way.
        onMain(tickMs = 10) { while (pool.connectionCount() > 0) kotlinx.coroutines.delay(10) }
    }

    @Test
    fun theConfigFileIsExported() {
        assertTrue(onMain { vpn.exportConfigFile(userPackage, "china", "on") }.isSuccess)
        // single fails unless exactly one .json file was written to vpn/cache.
        val exported = File(panel.context.filesDir, "vpn/cache").listFiles()!!.single { it.name.endsWith(".json") }
        // Every node of the package, reachable or not, appears in the exported config.
        assertTrue(userPackage.nodes.all { exported.readText().contains(it.id) })
    }

    @Test
    fun thePublicIpIsLookedUpWhileDisconnectedAndAStartClosesTheLookup() {
        // A separate checker, so that the fixture's own checker stays untouched until the connect.
        val before = PublicIpChecker(panel.context, panel.remoteConfig, panel.lazyClient)
        runBlocking { before.fetchPublicIp() }
        assertEquals("127.0.0.1", before.lookupCache.ip)

        assertTrue(connect().isSuccess)
        // Connecting closes the lookup cache of the fixture's checker.
        assertTrue(panel.publicIpChecker.lookupCache.closed)
        assertTrue(onMain { vpn.waitForStop() }.isSuccess)
        runBlocking { panel.publicIpChecker.fetchPublicIp() }
        // After the stop, a lookup through the closed cache leaves no IP in it.
        assertNull(panel.publicIpChecker.lookupCache.ip)
    }

    @Test
    fun aLostServiceIsBoundAgainOverItsRemoteBinder() {
        val name = ComponentName(app, SiuVpnService::class.java)
        // RemoteBinder wraps the service's binder so that kill can make it die as a remote
        // process's binder would.
        val first = RemoteBinder(service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))!!)
        shadowOf(app).setComponentNameAndServiceForBindService(name, first)
        // reconnect makes the connection manager bind again, this time to first.
        onMain { vpn.connectionManager.reconnect() }
        assertTrue(connect().isSuccess)

        val second = RemoteBinder(service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))!!)
        // The next bind will get second.
        shadowOf(app).setComponentNameAndServiceForBindService(name, second)
        // Killing first is taken as the service dying, which makes the manager bind again.
        first.kill()
        // Waits until the manager holds second and has finished its handshake over it.
        onMain(tickMs = 10) { while (vpn.connectionManager.binder !== second || !vpn.connectionManager.handshake.isCompleted) kotlinx.coroutines.delay(10) }
        // Commands work over the new binder.
        assertTrue(onMain { vpn.runUrlTest("auto") }.isSuccess)
    }

    @Test
    fun aReloadAskedForDuringTrafficWaitsUntilTheTunnelIsIdle() {
        assertTrue(connect().isSuccess)
        val lease = vpn.stateFlow.value.activeLeaseId
        val home = HomeViewModel(
            RepositoryBundle(panel.preferences, panel.configStore, vpn), panel.authRepository(), panel.productCache(),
            ProxyConfig(panel.configStore, panel.preferences), panel.preferences, vpn, panel.templates(store), panel.remoteConfig,
            latencyMonitor(),
        )
        val reload = ConnectRequest(userPackage, node, ProxyMode.SMART, "china", "off", false)

        // The core stand-in samples the traffic every second. While the busy speed is checked, its
        // samples are those of a stale session, which never reach the state.
        val session = service.generationCounter.getAndIncrement()
        // A speed of 65,536 B/s makes the tunnel busy when the handler checks it.
        SingBoxStateHolder.state.update { it.copy(vpnTotalSpeedBps = 65_536) }
        // The handler stores the request as the pending config instead of reconnecting.
        home.vpnStateHandler.invoke(reload)
        assertEquals(reload, home.state.config)
        assertNull(home.state.watchJob)
        assertEquals(lease, vpn.stateFlow.value.activeLeaseId)
        // Restoring the session number lets the next samples reach the state again.
        service.generationCounter.set(session)

        // The core stand-in forwards nothing, so its next traffic sample is idle and the reload runs.
        awaitOnMain(15_000) {
            // awaitOnMain allows up to 15 s for a reconnect under a new lease.
            vpn.stateFlow.value.let { it.connectionState == SingBoxConnectionState.CONNECTED && it.activeLeaseId != lease }
        }
        // The deferred reload ran and cleared the pending config.
        assertEquals(reload, vpn.pendingRequest)
        assertNull(home.state.config)
    }

    @Test
    fun aStuckVpnProcessIsKilledOnlyOnceItsPidUidAndNameCheckOut() {
        assertTrue(connect().isSuccess)
        val bridge = vpn.connectionManager
        // The pid that the hello of a separate :vpn process would carry.
        bridge.statusCode = 4242
        val activities = shadowOf(app.getSystemService(ActivityManager::class.java))
        // Makes ActivityManager list a single process with pid 4242 under this app's uid, with the
        // given name.
        fun running(name: String) = activities.setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(name, 4242, null).apply { uid = Process.myUid() }
        ))
        running(app.packageName + ":other")
        // Same pid and uid but another process name: forceStop throws a "refusing" error and kills
        // nothing.
        assertTrue(runCatching { onMain { bridge.forceStop() } }.exceptionOrNull()!!.message!!.contains("refusing"))
        assertFalse(ShadowProcess.wasKilled(4242))

        running(app.packageName + ":vpn")
        // With the :vpn name, pid, uid and name all match, so this time the process is killed.
        onMain(tickMs = 100) { bridge.forceStop() }
        assertTrue(ShadowProcess.wasKilled(4242))
        // The remote binder is dropped along with the killed process.
        assertNull(bridge.remote)
    }

    @Test
    fun aManualTestOfTheNodeListShowsAndKeepsTheLatenciesAndReportsThoseByConnect() {
        runBlocking { panel.authRepository().login("ann@example.com", "secret1", true) }
        val nodes = userPackage.nodes
        // applyPackages feeds the package's nodes into the config that the view model filters.
        val proxyConfig = ProxyConfig(panel.configStore, panel.preferences).apply { applyPackages(listOf(userPackage)) }
        val search = SearchViewModel(
            proxyConfig, panel.productCache(), panel.preferences, latencyTester(),
            latencyReports(), CountryIndexProvider(panel.context),
        )
        // session is the latency test job, so joining it waits for every node.
        onMain { search.testLatency(nodes); search.session!!.join() }
        assertEquals(upIds, search.searchState.value.nodeLatencies.filterValues { it != null }.keys)
        // After the test, the config flow holds only the two reachable nodes, keyed by name.
        assertEquals(nodes.take(2).map { it.name }.toSet(), proxyConfig.flow.value.keys)

        assertTrue(connect().isSuccess)
        // commit writes synchronously, so the next test reads the connect method.
        panel.preferences.prefs.edit().putString("latency_test_method", "connect").commit()
        onMain(tickMs = 50) { search.testLatency(nodes); search.session!!.join() }
        // The report can arrive after the session's join, so the test polls for it.
        onMain(tickMs = 10) { while (panel.server.latencyReports.isEmpty()) kotlinx.coroutines.delay(10) }
        val report = panel.server.latencyReports.single()
        // Only this second test was reported: the first one, by tcp, sent nothing to the panel.
        assertEquals("manual", report["kind"])
        @Suppress("UNCHECKED_CAST")
        assertEquals(upIds, (report["results"] as Map<String, Any?>).filterValues { it != null }.keys)
    }
}
