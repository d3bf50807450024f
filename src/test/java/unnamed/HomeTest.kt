/*
 * Tests the main activity end to end after login: the account card, packages, nodes, setting rows,
 * the VPN connect flow, node search and latency, plans, usage log, help and user center. Each
 * screen is read as text lines through Screen.text, where [x] and [ ] mark selections and
 * parenthesised text marks buttons. Screens are driven by Screen.act commands such as tap, type,
 * hold and back. The property initializer seeds one account with packages 4 and 5 and resets the
 * shared VPN state and permission result. It also binds the real service into the application, so
 * the app's VPN controller talks to it in-process. Tests change the fixture's server or account
 * before or between screens, recreating the activity when the home must fetch again.
 */
package unnamed

import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.MainActivity
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.TemplateSetStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelvadex.android.R
import java.io.File
import kotlinx.coroutines.flow.update
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowDnsResolver::class])
class HomeTest {
    private val panel = PanelFixture()
    /**
     * Runs at construction, before every test, so the activity built in logIn finds both packages
     * and the bound service. The destroyed flag, the published runtime state and the prepare
     * result are reset because they outlive a single test. A null prepare result means VPN
     * permission is already granted.
     */
    private val ann = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee").also {
        panel.server.addPackage(it, 4, "Basic")
        panel.server.addPackage(it, 5, "Plus")
        SiuVpnService.destroyed = false
        SingBoxStateHolder.publish(SingBoxRuntimeState())
        ShadowVpnService.setPrepareResult(null)
        val app = panel.context as SiuApplication
        // Android hands the running service's binder to the app's binding; the service shares this
        // process and its runtime state, so what it sends back is not published again.
        val service = Robolectric.buildService(SiuVpnService::class.java).create().get()
        shadowOf(app as Application).setComponentNameAndServiceForBindService(
            ComponentName(app, SiuVpnService::class.java), service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))
        )
        ((app.getInjectedComponent() as ApplicationComponent).module.vpnController.get() as VpnController).connectionManager.serializer = {}
    }
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, so after controller.recreate() it returns the new
     * activity instance.
     */
    private val activity get() = controller.get()

    /**
     * Saved so tests that switch to Tokyo time restore the default zone in tearDown.
     */
    private val zone = TimeZone.getDefault()

    private companion object {
        // Compared with currentTextColor on latency labels: below the first threshold, between the
        // thresholds, and above the second.
        const val GREEN = 0xFF4CAF50.toInt()
        const val AMBER = 0xFFFF9800.toInt()
        const val RED = 0xFFF44336.toInt()
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        panel.close()
    }

    private fun screen() = Screen.text(activity)

    /**
     * Compares whole trimmed lines, so a name that only appears inside a longer line does not
     * count.
     */
    private fun shows(text: String) = screen().lines().any { it.trim() == text }

    private fun act(vararg actions: String) = actions.forEach { Screen.act(activity, it) }

    /** The card that shows [name]: the view its click goes to. */
    private fun card(name: String): ViewGroup =
        generateSequence(Screen.find(activity.findViewById<View>(android.R.id.content)!!, name) { it is TextView }) { it.parent as? View }
            .first { it.isClickable } as ViewGroup

    /**
     * Flattens a view tree depth-first, listing each view before its children.
     */
    private fun views(group: View): List<View> =
        listOf(group) + if (group is ViewGroup) (0 until group.childCount).flatMap { views(group.getChildAt(it)) } else emptyList()

    /** The latency that the card of [name] shows, if any. */
    private fun latencyOf(name: String) = views(card(name)).filterIsInstance<TextView>().firstOrNull { it.text.endsWith(" ms") }

    private fun logIn() {
        // setup() takes the activity through create, start and resume. settle then lets the login
        // form appear before it is typed into.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.settle(activity)
        act("type Email = ann@example.com", "type Password = secret1", "tap Log in")
    }

    @Test
    fun theHomeShowsTheAccountItsPackagesAndNodesAndTheRows() {
        logIn()
        val home = screen()
        for (line in listOf("Ann Lee", "ann@example.com", "Balance: 0.00 USD", "[x] Basic", "[ ] Plus", "(Renew)", "SHADOWSOCKS 4",
                "TUIC 4", "[x] China", "[x] Local nodes", "[x] Off", "[ ] Privacy protection", "[x] TCP", "(Client area)", "(Log out)")) {
            assertTrue("$line in\n$home", shows(line))
        }
        // The node line ends in 4 and no node of package 5 shows, so the home lists only the
        // selected first package's nodes.
        assertTrue(home, !shows("PLUS 5") && screen().lines().any { it.trim().startsWith("Node: ") && it.trim().endsWith(" 4") })
    }

    @Test
    fun aRefreshThatFailsShowsWhyAndKeepsWhatWasStored() {
        logIn()
        // The 503 hits the refresh made when the recreated activity loads. The error shows while
        // the stored package is still listed.
        panel.server.failNextRequest(503)
        controller.recreate()
        Screen.settle(activity)
        assertTrue(screen(), shows("The account could not be updated: Network request failed (HTTP 503)") && shows("[x] Basic"))
    }

    @Test
    fun logOutClearsTheSessionAndShowsTheLogin() {
        logIn()
        act("tap Log out")
        assertTrue(screen(), shows("(Log in)") && !shows("(Log out)") && shows("[Password: ]"))
        assertNull(panel.preferences.getUserEmail())
        // False here means the logout finished its account cleanup rather than leaving it pending.
        assertEquals(false, panel.preferences.isCleanupPending())
        // The form starts afresh: the last password does not sign the account in again.
        act("tap Log in")
        assertTrue(screen(), shows("Please enter your password") && !shows("(Log out)"))
    }

    @Test
    fun servicePagesOpenThroughAutoAuthLinksAndTheFeaturesHideTheirRows() {
        logIn()
        act("tap Renew")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString, opened.dataString!!.startsWith(panel.server.origin() + "dologin.php?token=") &&
            opened.dataString!!.contains("goto=%2Fservice-renewals%2F4"))

        panel.server.failNextRequest(503)
        act("tap Client area")
        // The failed auto-auth request shows its error and starts no browser activity.
        assertTrue(screen(), shows("Network request failed (HTTP 503)"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // With only tickets in the features, applying the remote config again leaves Tickets and
        // hides the client area, balance and affiliate rows once the home is next read.
        panel.server.setConfig("features", listOf("tickets"))
        runBlocking { (panel.context as SiuApplication).appConfigManager.get().applyRemoteConfigUpdate() }
        act("tap Iran")
        assertTrue(screen(), shows("(Tickets (0))") && !shows("(Client area)") && !shows("(Add balance)") && !shows("(Copy affiliate link)"))
    }

    @Test
    fun theAffiliateLinkIsCopiedWhenTheAccountHasOne() {
        logIn()
        act("tap Copy affiliate link")
        assertEquals("No affiliate link for this account", ShadowToast.getTextOfLatestToast())

        // The new affiliate id is seen only after the recreated activity fetches the account
        // again.
        ann.affiliateId = 42
        controller.recreate()
        Screen.settle(activity)
        act("tap Copy affiliate link")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The link is aff.php?aff=42 on the panel's origin.
        assertEquals(panel.server.origin() + "aff.php?aff=42", clipboard!!.primaryClip!!.getItemAt(0).text)
        assertEquals("Affiliate link copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRoutingRulesDownloadFromTheHomeOrSayTheyCannot() {
        // Without this template the download fails and nothing valid is stored. Putting it back
        // lets the same button succeed.
        val iran = panel.server.templates.remove("config_iran.json")!!
        logIn()
        act("tap Update routing rules")
        assertTrue(screen(), shows("The routing rules could not be downloaded."))
        assertNull(TemplateSetStore(panel.context).loadValidSet())

        panel.server.templates["config_iran.json"] = iran
        act("tap Update routing rules")
        assertTrue(TemplateSetStore(panel.context).loadValidSet() != null)
    }

    @Test
    fun eachChoiceIsStoredAndTheConfigIsPreparedAgain() {
        logIn()
        val cache = File(panel.context.filesDir, "vpn/cache")
        act("tap Plus", "tap Iran", "tap On", "tap Proxy connect", "tap Local nodes", "tap Privacy protection")
        val prefs = panel.preferences.prefs
        // Each default passed here differs from the expected value, so a key that was never
        // written fails the check instead of passing by default.
        assertEquals(5, prefs.getInt("selected_package", 0))
        assertEquals("iran", prefs.getString("selected_region", null))
        assertEquals("on", prefs.getString("ad_block_mode", null))
        assertEquals("connect", prefs.getString("latency_test_method", null))
        assertEquals(false, prefs.getBoolean("local_nodes_enabled", true))
        assertEquals(true, prefs.getBoolean("privacy_protection_enabled", false))
        assertTrue(screen(), shows("[x] Plus") && shows("[x] Iran") && shows("[x] On") && shows("[x] Proxy connect") &&
            shows("[ ] Local nodes") && shows("[x] Privacy protection") && shows("TUIC 5"))
        // The config of the package, for the region and ad-block mode now chosen, was built again.
        assertTrue(cache.list()!!.toList().toString(), cache.list()!!.any { it.startsWith("runtime-sid-5-iran-on-") })

        // A config that cannot be prepared says so, and the choice stays.
        panel.server.templates.clear()
        // The server templates and the local copies are both gone, so the config for the new
        // region has nothing to be built from.
        File(panel.context.filesDir, "vpn/templates").deleteRecursively()
        act("tap Russia")
        assertTrue(screen(), shows("[x] Russia") && screen().contains("The config for this region could not be prepared: "))
    }

    @Test
    fun connectAsksForThePermissionThenStartsTheVpnWithTheChoicesAndDisconnects() {
        logIn()
        act("tap Plus", "tap On", "tap Privacy protection")
        // Denied, the VPN does not start.
        val consent = Intent("android.net.VpnService.CONSENT")
        // A non-null prepare result means consent is still needed, so Connect launches this intent
        // for a result.
        ShadowVpnService.setPrepareResult(consent)
        act("tap Connect")
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent, asked.intent)
        // RESULT_CANCELED with the prepare result still set leaves the VPN stopped and Connect
        // showing again.
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null)
        Screen.settle(activity)
        assertTrue(screen(), shows("The VPN permission was not granted") && shows("(Connect)"))

        // An answer that is not RESULT_OK while the consent was in fact given: checked again, the VPN starts.
        act("tap Connect")
        val again = shadowOf(activity).nextStartedActivityForResult
        // Prepare returns null before the result arrives, so the check made on the result finds
        // consent already given.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(again.intent, android.app.Activity.RESULT_CANCELED, null)
        // Connecting is asynchronous, so the screen is settled repeatedly for up to 20 seconds
        // until it shows Connected.
        val end = System.currentTimeMillis() + 20_000
        while (!shows("Connected") && System.currentTimeMillis() < end) Screen.settle(activity)
        assertTrue(screen(), shows("Connected") && shows("(Disconnect)"))
        val vpn = (panel.context as SiuApplication).let { (it.getInjectedComponent() as ApplicationComponent).module.vpnController.get() as VpnController }
        val request = vpn.pendingRequest!!
        // Package 5, ad block on and privacy came from the taps. Smart mode and the china profile
        // are defaults never changed in this test.
        assertEquals(listOf(5, ProxyMode.SMART, "china", "on", true),
            listOf(request.userPackage.sid, request.mode, request.profile, request.adBlock, request.privacyBlock))
        assertTrue(screen(), request.node != null && shows("Node: " + request.node!!.name))

        act("tap Disconnect")
        assertTrue(screen(), shows("Disconnected") && shows("(Connect)"))
        assertEquals(SingBoxConnectionState.DISCONNECTED, vpn.stateFlow.value.connectionState)
    }

    @Test
    fun theNodeAndModeAreStoredAndAppliedToTheRunningVpnAndAFailedModeChangeRollsBack() {
        logIn()
        act("tap TROJAN 4", "tap Global")
        // The stored id pairs the protocol with the package, so TROJAN 4 becomes trojan-4.
        assertEquals("trojan-4", panel.preferences.getSelectedNodeId())
        assertEquals("global", panel.preferences.prefs.getString("proxy_mode", null))
        assertTrue(screen(), shows("Node: TROJAN 4") && shows("[x] Global"))

        // Chosen from its card in the node search while connected, the node is applied at once.
        act("tap Connect", "tap Search nodes", "tap VLESS 4", "tap Proxy")
        val vpn = (panel.context as SiuApplication).let { (it.getInjectedComponent() as ApplicationComponent).module.vpnController.get() as VpnController }
        assertEquals(listOf("vless-4", ProxyMode.PROXY), listOf(vpn.pendingRequest!!.node!!.id, vpn.pendingRequest!!.mode))
        assertTrue(screen(), shows("Connected") && shows("Node: VLESS 4") && shows("[x] Proxy"))

        // With a cleanup marked pending, the next mode change fails, and both the screen and the
        // preference stay on Proxy.
        panel.preferences.prefs.edit().putBoolean("account_cleanup_pending", true).commit()
        act("tap Smart")
        assertTrue(screen(), shows("[x] Proxy") && screen().contains("The mode could not be applied: "))
        assertEquals("proxy", panel.preferences.prefs.getString("proxy_mode", null))
    }

    @Test
    fun aConnectWithoutANodeSaysSo() {
        // This account has no packages, so Connect finds no node.
        panel.server.addAccount("bob@example.com", "secret2", "Bob", "Ray")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.settle(activity)
        act("type Email = bob@example.com", "type Password = secret2", "tap Log in", "tap Connect")
        assertTrue(screen(), shows("No available nodes") && shows("(Connect)"))
    }

    @Test
    fun theTilesStartRequestStartsTheVpnOnceFromTheHome() {
        logIn()
        // The tile's start request arrives as a new intent that carries a request id.
        controller.newIntent(Intent(panel.context, MainActivity::class.java).setAction("com.pelvadex.android.action.REQUEST_VPN_START")
            .putExtra("com.pelvadex.android.extra.VPN_START_REQUEST_ID", 77L))
        Screen.settle(activity)
        assertTrue(screen(), shows("Connected"))
        // Once handled, the action is reset to MAIN and the pending id to 0. Recreating the
        // activity below therefore does not start the VPN again.
        assertEquals("android.intent.action.MAIN", activity.intent.action)
        assertEquals(0L, (activity.vpnStartState.primary as ConfigStateFlow<*>).value)

        act("tap Disconnect")
        controller.recreate()
        Screen.settle(activity)
        assertTrue(screen(), shows("Disconnected"))
    }

    @Test
    fun theSelectedNodesDynamicRatesShowInTheTimelineDialog() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // Windows are in UTC, and other covers the rest of the day. In Tokyo, UTC+9, 01:00-09:00
        // shows as 10:00-18:00 and 09:00-13:00 shows as 18:00-22:00.
        ann.dynamicRateCases["peak"] = mapOf("name" to "Peak", "rates" to mapOf("other" to 0.5, "01:00-09:00" to 1.5, "09:00-13:00" to 1.0))
        @Suppress("UNCHECKED_CAST")
        val nodes = (ann.packages[0]["node"] as List<MutableMap<String, Any>>)
        // Every node but the last, the tuic one, gets the rule.
        nodes.dropLast(1).forEach { it["dynamic_rate_case"] = "peak" }
        logIn()
        // A node without a rule has no timeline to open.
        assertTrue(!card("TUIC 4").isLongClickable)
        // hold performs a long click, which opens the timeline dialog.
        act("hold TROJAN 4")
        // The rule's UTC windows in the device's time, in order, then the rest of the day.
        assertTrue(screen(), screen().contains("[dialog]") && shows("Period") && shows("Rate"))
        // The rows after the Rate header alternate period and rate. 1.0 is shown as 1x, without
        // decimals.
        val rows = screen().lines().map { it.trim() }.dropWhile { it != "Rate" }.drop(1)
        assertEquals(listOf("10:00-18:00", "1.5x", "18:00-22:00", "1x", "Other times", "0.5x", "(Close)"), rows.filter { it.isNotEmpty() }.take(7))
        act("tap Close")
        assertTrue(screen(), !screen().contains("[dialog]") && shows("TROJAN 4"))
    }

    @Test
    fun eachNodesCardShowsItsFlagNameAndTagsAndItsLatencyInTheColourOfItsMethod() {
        logIn()
        val trojan = card("TROJAN 4")
        val images = views(trojan).filterIsInstance<ImageView>()
        // The first image in the card is the node's country flag.
        assertEquals(R.drawable.jp_flag, shadowOf(images.first().drawable).createdFromResId)
        // The tag with an image shows it; the other shows its text.
        awaitOnMain { views(card("TROJAN 4")).filterIsInstance<ImageView>().size == 2 }
        assertEquals(listOf("TROJAN 4", "trojan"), views(card("TROJAN 4")).filterIsInstance<TextView>().map { it.text.toString() })

        act("tap Search nodes", "tap Test latency (TCP)")
        awaitOnMain { latencyOf("TROJAN 4") != null }
        // A TCP test against the local fixture lands below the first threshold, so the label is
        // green.
        assertEquals(GREEN, latencyOf("TROJAN 4")!!.currentTextColor)
        // Amber and red above each method's thresholds.
        val search = activity.viewModel(SearchViewModel::class.java) as SearchViewModel
        // Writes a latency and method straight into the search state without running a test, then
        // reads the colour the card renders.
        fun colour(ms: Int, method: String): Int {
            search.searchState.update { it.copy(nodeLatencies = mapOf("trojan-4" to ms), latencyMethod = method) }
            Screen.settle(activity)
            return latencyOf("TROJAN 4")!!.currentTextColor
        }
        // For tcp, below 120 is green, 120 through 250 is amber and above 250 is red. For connect,
        // the bounds are 1500 and 2700.
        assertEquals(listOf(GREEN, AMBER, AMBER, RED), listOf(119, 120, 250, 251).map { colour(it, "tcp") })
        assertEquals(listOf(GREEN, AMBER, AMBER, RED), listOf(1499, 1500, 2700, 2701).map { colour(it, "connect") })
    }

    @Test
    fun tagImagesComeFromTheConfigsAddressAndAreShownAgainFromTheCache() {
        logIn()
        awaitOnMain { views(card("TROJAN 4")).filterIsInstance<ImageView>().size == 2 }
        // Records however many downloads of the fast tag image happened so far, and checks a
        // cached file for it exists under tag-images.
        val downloads = panel.server.tagImageRequests.count { it == "fast" }
        assertTrue(downloads >= 1 && File(panel.context.filesDir, "tag-images").list()!!.any { it.startsWith("fast-") })
        act("tap Search nodes")
        awaitOnMain { views(card("TROJAN 4")).filterIsInstance<ImageView>().size == 2 }
        // The same count after the search screen shows the image again means it came from the
        // cache.
        assertEquals(downloads, panel.server.tagImageRequests.count { it == "fast" })
    }

    @Test
    fun theNodeSearchFiltersTheNodesAndTestsTheirLatency() {
        // The panel's nodes answer, but for the tuic node, which is down here.
        @Suppress("UNCHECKED_CAST")
        (ann.packages[0]["node"] as List<MutableMap<String, Any>>).last()["client_port"] = unservedPort()
        logIn()
        act("tap Search nodes")
        assertTrue(screen(), shows("[Name, country or tag: ]") && shows("SHADOWSOCKS 4") && shows("TUIC 4"))
        // Typing replaces the field's text, so each search below starts fresh.
        act("type Name, country or tag = troj")
        assertTrue(screen(), shows("TROJAN 4") && !shows("TUIC 4"))
        // A country matches by its name too.
        act("type Name, country or tag = Japan")
        assertTrue(screen(), shows("TROJAN 4") && shows("TUIC 4"))

        act("tap Test latency (TCP)")
        // The failed node shows timeout instead of a latency, so latencyOf finds no ms text for
        // it.
        awaitOnMain { screen().contains("TUIC 4: timeout") }
        assertTrue(screen(), latencyOf("TROJAN 4")!!.text.matches(Regex("\\d+ ms")) && latencyOf("TUIC 4") == null)
        act("back")
        // back leaves the search for the home, which has no Back button of its own.
        assertTrue(screen(), shows("(Log out)") && !shows("(Back)"))

        // Measured through the running VPN, the results are reported to the panel.
        act("tap Proxy connect", "tap Connect", "tap Search nodes", "tap Test latency (Proxy connect)")
        // The test through the tunnel waits on the main looper's clock, which moves on here.
        val end = System.currentTimeMillis() + 20_000
        // Settles until the panel has a latency report, for up to 20 seconds.
        while (panel.server.latencyReports.isEmpty() && System.currentTimeMillis() < end) Screen.settle(activity)
        Screen.settle(activity)
        // There is exactly one report, tagged manual because the test was started from the search
        // screen.
        assertEquals("manual", panel.server.latencyReports.single()["kind"])
        assertTrue(screen(), latencyOf("TROJAN 4")!!.text.matches(Regex("\\d+ ms")))
    }

    @Test
    fun thePlansAreTheProductsWithTheirPricesAndChoosingOneOpensItsOrderPage() {
        panel.server.products.add(mapOf("id" to "12", "name" to "Basic", "description" to "", "group" to "", "module" to "",
            "pricing" to mapOf("USD" to mapOf("prefix" to "$", "monthly" to "5.00", "annually" to "50.00"))))
        logIn()
        act("tap Plans")
        // The monthly and annual prices, each with the USD prefix, form one row label.
        val row = "Basic · \$5.00 a month, \$50.00 a year"
        assertTrue(screen(), shows("[ ] $row"))
        panel.server.failNextRequest(503)
        // This tap fails on the 503 and leaves the plan unselected. The next one opens the cart
        // link for product id 12.
        act("tap $row")
        assertTrue(screen(), shows("Network request failed (HTTP 503)") && shows("[ ] $row"))
        act("tap $row")
        val opened = shadowOf(activity).nextStartedActivity
        assertTrue(opened.dataString, opened.dataString!!.contains("goto=cart.php%3Fa%3Dadd%26pid%3D12"))
        act("back")
        assertTrue(screen(), shows("(Log out)"))
    }

    @Test
    fun theUsageLogShowsTheSelectedPackagesRowsInTheDevicesTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // Timestamps are in seconds, one hour apart, so in Tokyo time they show as 09:00 and
        // 10:00. Sizes are in bytes: 1536 shows as 1.5 KB and 3145728 as 3.0 MB.
        ann.packages[0] = ann.packages[0] + ("usage_log" to listOf(
            mapOf("timestamp" to 1_767_225_600L, "node" to "TROJAN 4", "download" to 1536L, "upload" to 512L, "rate" to 1.5, "value" to 3072L),
            mapOf("timestamp" to 1_767_229_200L, "node" to "VLESS 4", "download" to 3_145_728L, "upload" to 0L, "rate" to 1.0, "value" to 3_145_728L)))
        logIn()
        act("tap Usage log")
        val rows = screen().lines().map { it.trim() }.dropWhile { !it.startsWith("Time") }.drop(1).take(10)
        assertEquals(listOf("01-01 09:00", "TROJAN 4", "1.5 KB", "512 B", "1.5x", "01-01 10:00", "VLESS 4", "3.0 MB", "0 B", "1x"), rows)
        val ratio = Screen.find(activity.findViewById<android.view.View>(android.R.id.content)!!, "1.5x") { true } as android.widget.TextView
        val even = Screen.find(activity.findViewById<android.view.View>(android.R.id.content)!!, "1x") { true } as android.widget.TextView
        // A rate above 1 is drawn in the colour asserted here, and the 1x rate in a different one.
        assertEquals(0xFFFFA726.toInt(), ratio.currentTextColor)
        assertTrue(even.currentTextColor != ratio.currentTextColor)
    }

    @Test
    fun eachHelpTopicOpensItsText() {
        logIn()
        act("tap Help")
        val topics = mapOf(
            "Always-on VPN" to "To keep the VPN on after a restart, turn on always-on VPN for this app in the system VPN settings.",
            "Overuse" to "When a package uses more than its share, its speed is limited until the next reset.",
            "Statistics" to "Statistics come from the panel's records of each node.",
            "Modes" to "Through the fastest node",
            "Rates" to "The rate depends on the time of day",
            "Latency" to "A connection made through the running VPN and the node, end to end.",
        )
        for ((topic, text) in topics) {
            act("tap $topic")
            // Opening a topic shows its text and none of the others, so each tap replaces the
            // previous topic.
            assertTrue("$topic:\n" + screen(), shows(text) && topics.values.filter { it != text }.none { shows(it) })
        }
        act("tap Back")
        assertTrue(screen(), shows("(Log out)"))
    }

    @Test
    fun theUserCenterShowsTheAccountAndOpensItsPages() {
        // Set before login so the user center shows two tickets with a marker, the invite row and
        // a 2.50 commission.
        ann.activeTickets = 2
        ann.affiliateId = 9
        ann.affiliateCommission = "2.50"
        logIn()
        act("tap User center")
        for (line in listOf("<Avatar>", "Ann Lee", "(Tickets (2) •)", "(Invoices (0))", "0.00 USD", "(Add balance)", "2.50 USD", "(Withdraw)",
                "(Invite friends)", "Services renew from your balance when it covers them.")) {
            assertTrue("$line in\n" + screen(), shows(line))
        }
        act("tap Tickets (2) •")
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("goto=supporttickets.php"))
        act("tap Submit a ticket")
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("goto=submitticket.php"))
        panel.server.failNextRequest(503)
        act("tap Submit a ticket")
        assertTrue(screen(), shows("Network request failed (HTTP 503)"))

        // Without a commission the withdraw button is off; an avatar that cannot be had is the placeholder.
        ann.affiliateCommission = "0"
        // The avatar source points at a path with no images. Applied through the remote config, it
        // leaves the placeholder once the activity is recreated.
        panel.server.setConfig("avatarSource", panel.server.origin() + "no-avatars")
        runBlocking { (panel.context as SiuApplication).appConfigManager.get().applyRemoteConfigUpdate() }
        act("back")
        controller.recreate()
        Screen.settle(activity)
        act("tap User center")
        assertTrue(screen(), shows("(Withdraw) (disabled)") && shows("<No avatar>"))
    }
}
