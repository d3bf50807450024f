/*
 * Runs the VPN service under Robolectric with shadowed VPN builder and DNS resolver, and drives it
 * through the IVpnControl binder it returns for the CONTROL action. A command is a bundle with an
 * action, a request number and extras. Replies and state updates come back as bundles to a
 * registered listener that collects them in a list, and awaitBundle polls that list while idling
 * the main looper. Setup resets the static service flag and the shared runtime state. It then
 * makes a package whose first node goes by a host name and whose nodes from the third on point at
 * unserved ports, builds a lease from it, and creates the service with the BOOTSTRAP intent. Each
 * test then registers the listener before it sends commands.
 */
package unnamed

import android.content.Intent
import android.net.LinkProperties
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import com.google.gson.Gson
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowDnsResolver::class])
class SiuVpnServiceTest {
    private val panel = PanelFixture()
    private lateinit var controller: ServiceController<SiuVpnService>
    private lateinit var service: SiuVpnService
    private lateinit var lease: com.pelvadex.android.vpn.SingBoxConfigGenerator.ConfigLease
    private lateinit var userPackage: UserPackage
    /**
     * Bundles may be added from threads other than the test thread, and this list lets awaitBundle
     * scan it while they are added.
     */
    private val received = CopyOnWriteArrayList<Bundle>()
    /**
     * The listener is itself a Binder, so asBinder returns the object and the service calls it
     * directly in this process.
     */
    private val listener = object : Binder(), IProfileStateListener {
        override fun asBinder() = this

        override fun onStateChanged(bundle: Bundle) {
            received += bundle
        }
    }
    /**
     * Each command takes the next number, so awaitBundle matches this command's reply and not an
     * earlier reply still in the list.
     */
    private var request = 0L

    @Before
    fun setUp() = runBlocking<Unit> {
        // The flag and the state holder are static and outlive a test, so setup resets them before
        // a new service is made.
        SiuVpnService.destroyed = false
        SingBoxStateHolder.publish(SingBoxRuntimeState())
        panel.remoteConfig.loadConfig()
        val store = TemplateSetStore(panel.context)
        assertTrue(panel.templates(store).loadTemplates().isSuccess)
        val account = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        val served = panel.server.addPackage(account, 4, "Basic")
        // The first node goes by name, which the core resolves through the app's DNS transport.
        @Suppress("UNCHECKED_CAST")
        (served["node"] as List<MutableMap<String, Any>>)[0]["address"] = "node.vpn.test"
        // Only the first two nodes answer a connect: the others are down here.
        @Suppress("UNCHECKED_CAST")
        (served["node"] as List<MutableMap<String, Any>>).drop(2).forEach { it["client_port"] = unservedPort() }
        // The shadow resolver answers the node's host name with the loopback address, where the
        // fixture's server runs.
        ShadowDnsResolver.hosts["node.vpn.test"] = byteArrayOf(127, 0, 0, 1)
        userPackage = Gson().fromJson(Gson().toJson(served), UserPackage::class.java)
        val builder = panel.configBuilder(store)
        lease = builder.createLease(userPackage, "china", "off", null)
        // The BOOTSTRAP intent is the one start that keeps the service in the foreground, as the
        // first test shows.
        controller = Robolectric.buildService(SiuVpnService::class.java, Intent("com.pelvadex.android.vpn.BOOTSTRAP")).create()
        service = controller.get()
    }

    @After
    fun tearDown() = panel.close()

    /**
     * Each call binds again, and onBind for the CONTROL action returns the control interface.
     */
    private fun control() = service.onBind(Intent("com.pelvadex.android.vpn.CONTROL")) as IVpnControl

    /**
     * Returns the first collected bundle of the given kind that also passes matches, and leaves it
     * in the list. It checks every 10 ms for up to 10 seconds, idles the main looper between
     * checks so posted work runs, and throws an AssertionError naming the kind when time runs out.
     */
    private fun awaitBundle(what: String, matches: (Bundle) -> Boolean = { true }): Bundle {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            received.firstOrNull { it.getString("kind") == what && matches(it) }?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("no $what bundle")
    }

    /**
     * The action is prefixed with the app's action namespace, and the reply is the "reply" bundle
     * that carries the same request number; the third command sent in a test waits for request 3.
     */
    private fun command(action: String, extras: Bundle.() -> Unit = {}): Bundle {
        val id = ++request
        control().command(Bundle().apply {
            putString("action", "com.pelvadex.android.action.$action")
            putLong("request", id)
            extras()
        })
        return awaitBundle("reply") { it.getLong("request") == id }
    }

    /**
     * Passes the lease's files, id and identity, with auto chosen for main and direct for other; a
     * test can pass another primary file.
     */
    private fun start(primary: String = lease.primary) = command("SINGBOX_START") {
        putString("primary", primary)
        putString("fallback", lease.fallback)
        putString("lease", lease.id)
        putString("identity", lease.identity)
        putString("main", "auto")
        putString("other", "direct")
    }

    /**
     * Reads the holder's current value each time, not a snapshot.
     */
    private val state get() = SingBoxStateHolder.state.value

    @Test
    fun onlyTheBootstrapStartKeepsTheServiceInTheForeground() {
        // startCommand uses the BOOTSTRAP intent the controller was built with, which shows the
        // notification with id 1001.
        controller.startCommand(0, 1)
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)

        // Any other action makes the service stop itself.
        controller.withIntent(Intent("other")).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theBinderRunsEachCommandAndAnswersIt() {
        control().registerCallback(listener)
        // Registering a callback is answered with a hello bundle carrying the service's process
        // id, which here is the test's own.
        assertEquals(android.os.Process.myPid(), awaitBundle("hello").getInt("pid"))

        assertNull(start().getString("error"))
        assertEquals(SingBoxConnectionState.CONNECTED, state.connectionState)
        assertEquals(lease.id, state.activeLeaseId)
        // The shadow builder records what the service set up: the tun address from the config and
        // the DNS server next to it.
        assertTrue(ShadowVpnBuilder.addresses.contains("172.19.0.1/30"))
        assertTrue(ShadowVpnBuilder.dnsServers.contains("172.19.0.2"))

        val node = userPackage.nodes.first().id
        assertNull(command("SINGBOX_SWITCH_NODE") { putString("identity", lease.identity); putString("main", node) }.getString("error"))
        assertNull(command("SINGBOX_SWITCH_MODE") { putString("main", "direct"); putString("other", "direct") }.getString("error"))
        // After the mode switches to direct, the notification's signature carries the mode name
        // between bars.
        assertTrue(service.notificationController.buildNotification().signature.contains("|Direct|"))
        assertNull(command("SINGBOX_PAUSE").getString("error"))
        assertEquals(SingBoxConnectionState.PAUSED, state.connectionState)
        assertNull(command("SINGBOX_RESUME").getString("error"))
        assertEquals(SingBoxConnectionState.CONNECTED, state.connectionState)
        assertNull(command("SINGBOX_REFRESH_NOTIFICATION").getString("error"))

        val unknown = command("SINGBOX_SWITCH_MODE") { putString("main", "nope") }
        // An unknown mode name makes the command fail with an error that names it.
        assertTrue(unknown.getString("error")!!.contains("nope"))

        assertNull(command("SINGBOX_STOP").getString("error"))
        assertEquals(SingBoxConnectionState.DISCONNECTED, state.connectionState)
        // A stop disconnects and also ends the service through stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aRejectedPrimaryFallsBackAndUrlTestsResolvedByTheAppReachTheState() {
        val second = runBlocking {
            val store = TemplateSetStore(panel.context)
            // A space appended to every template makes the second set differ, so the lease asked
            // for with the old id is new and keeps a fallback.
            store.createSet("https://t/2", TemplateSetStore.configFileNames.associateWith { panel.server.templates.getValue(it) + " " }, System.currentTimeMillis(), false)
            panel.configBuilder(store)
                .createLease(userPackage, "china", "off", lease.id)
        }
        lease = second
        // A primary with an empty outbound list is refused, so the start succeeds on the fallback
        // and says so in the reply.
        File(lease.primary).writeText("""{"outbounds": []}""")
        control().registerCallback(listener)
        val reply = start()
        assertNull(reply.getString("error"))
        assertTrue(reply.getBoolean("fallback") && reply.getBoolean("rejected"))

        // The first node is still the host name, so the URL test reaches it only through the app's
        // DNS transport and the shadow resolver.
        assertEquals("node.vpn.test", userPackage.nodes[0].address)
        assertNull(command("SINGBOX_URL_TEST").getString("error"))
        val end = System.currentTimeMillis() + 10_000
        // Waits for up to 10 seconds until two tags have a positive delay.
        while (state.urlTestDelayByTag.values.count { it > 0 } < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        // Only the first two nodes answer, so exactly their ids get a positive delay.
        assertEquals(userPackage.nodes.take(2).map { it.id }.toSet(), state.urlTestDelayByTag.filterValues { it > 0 }.keys)
    }

    @Test
    fun aLongStateReachesListenersInChunks() {
        control().registerCallback(listener)
        // The first state bundle after registering is discarded, so the long state's chunks are
        // the only ones looked for.
        awaitBundle("state")
        received.clear()
        // A 30,000-character error makes the state's JSON arrive in two chunks. Both chunks carry
        // the same sequence and the indices 0 and 1, and they are joined in index order before
        // parsing.
        SingBoxStateHolder.publish(SingBoxRuntimeState(lastError = "x".repeat(30_000)))
        val first = awaitBundle("state") { it.getInt("count") == 2 }
        val second = awaitBundle("state") { it.getLong("sequence") == first.getLong("sequence") && it.getInt("index") == 1 }
        val json = first.getString("chunk") + second.getString("chunk")
        assertEquals(30_000, Gson().fromJson(json, SingBoxRuntimeState::class.java).lastError!!.length)
    }

    @Test
    fun revokeStopsTheCoreAndAFailedTeardownOnDestroyIsForcedAfterTenSeconds() {
        control().registerCallback(listener)
        start()
        // A revoke stops the core as a user stop would.
        service.onRevoke()
        awaitState(SingBoxConnectionState.DISCONNECTED)
        // The action disarms the force stop just after it publishes the state.
        Thread.sleep(200)
        // Running the main looper 11 seconds ahead passes the 10-second deadline; no force-stop
        // log means that the ordinary stop disarmed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertFalse(forced())

        // The first service's revoke leaves this static flag set, so it is cleared before a second
        // service is built.
        SiuVpnService.destroyed = false
        controller = Robolectric.buildService(SiuVpnService::class.java).create()
        service = controller.get()
        control().registerCallback(listener)
        start()
        // onDestroy shuts the network monitor's executor down before the queued teardown runs, so
        // releasing the core's interface monitor fails and the force stop is left to act.
        controller.destroy()
        Thread.sleep(200)
        // After 9 seconds the force stop has not acted, and after 2 more it has, so its deadline
        // lies between 9 and 11 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertFalse(forced())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(forced())
    }

    @Test
    fun theNotificationShowsModeNodeAndTrafficAtMostOncePerSecond() {
        // Without this permission the notification manager does not show the notification.
        shadowOf(panel.context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(panel.context.getSystemService(android.app.NotificationManager::class.java))
        val notification = service.notificationController
        notification.setModes("tokyo-1", "direct", "Tokyo")
        notification.startForeground()
        // 1536 bytes are shown as 1.5 KB, that is 1536 / 1024.
        notification.uploadBytes = 1536
        notification.requestUpdate(false)
        fun shown() = notifications.getNotification(1001).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString()
        Thread.sleep(300)
        // At 300 ms the requested update has not been shown yet, because updates come at most once
        // a second.
        assertEquals("↑0 B  ↓0 B", shown())
        val end = System.currentTimeMillis() + 5_000
        while (shown() != "↑1.5 KB  ↓0 B" && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("↑1.5 KB  ↓0 B", shown())
        // The third argument of setModes is the name shown between bars in the status.
        assertTrue(notification.lastStatus!!.contains("|Tokyo|"))
    }

    @Test
    fun theDefaultInterfaceOfTheUnderlyingNetworkReachesTheCore() {
        val reported = CopyOnWriteArrayList<String>()
        // The callback records each report as name#index.
        service.platformHandler.startDefaultInterfaceMonitor { name, index, _, _ -> reported += "$name#$index" }
        val network = ShadowNetwork.newInstance(9)
        val monitor = service.networkMonitor
        monitor.primaryCallback.onAvailable(network)
        // Once the primary network's link properties name "lo", the core gets that name with the
        // index the JVM gives it.
        monitor.primaryCallback.onLinkPropertiesChanged(network, LinkProperties().apply { interfaceName = "lo" })
        val end = System.currentTimeMillis() + 5_000
        while (reported.none { it.startsWith("lo#") } && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals("lo#" + java.net.NetworkInterface.getByName("lo").index, reported.last())

        // When the network is lost the report has an empty name and index -1. This wait shares the
        // 5-second deadline set above.
        monitor.primaryCallback.onLost(network)
        while (reported.last() != "#-1" && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals("#-1", reported.last())
    }

    /**
     * A forced stop shows up only as a log line under this tag that says the teardown did not
     * finish.
     */
    private fun forced() = ShadowLog.getLogsForTag("V2RaySocks").any { it.msg.contains("did not finish") }

    /**
     * Polls every 10 ms for up to 10 seconds, then asserts, so a timeout fails with the expected
     * and the actual state.
     */
    private fun awaitState(expected: SingBoxConnectionState) {
        val end = System.currentTimeMillis() + 10_000
        while (state.connectionState != expected && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(expected, state.connectionState)
    }
}
