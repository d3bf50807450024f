/*
 * Runs the whole app under Robolectric and prints what it does, instead of asserting. The custom
 * runner seeds the server before the application exists and sets the system property with the
 * config address. The single test installs the keystore, marks VPN consent as not given, hands the
 * live service's binder to the app's binding and turns off the controller's re-publishing of
 * replies. It then prints the start, opens the main window and plays the listed actions one at a
 * time. After each action it answers whatever the app asked of the system and prints the screen,
 * so each step sees the state the previous one left.
 */
package unnamed

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.pelvadex.android.MainActivity
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.vpn.SiuVpnTileService
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import keystore.AndroidKeyStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import panel.PanelServer

/**
 * The start (`mvn -B -q test -Dtest=Start`, outside the suite): the panel stand-in comes up
 * first, then Robolectric creates the application from the manifest, and what its start did is
 * printed. Then the main window opens and its screen is printed; the actions in the file that
 * `-Dpelvadex.actions` names (`tap <text>`, `hold <text>`, `type <field> = <text>`, `back`, `screen`,
 * `wait <seconds>`, `tile`, one a line) run in turn, each followed by what the app asked of the
 * system and the screen.
 */
@RunWith(Start.Host::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowDnsResolver::class, ShadowTileCollapse::class])
class Start {
    /** Starts the panel stand-in before Robolectric creates the application, and points the app at it. */
    class Host(type: Class<*>) : RobolectricTestRunner(type) {
        /**
         * The runner is made before the application is created, so the seeded data and the
         * property below exist by the time the app starts.
         */
        init {
            val panel = PanelServer(0)
            panel.start()
            // An account to log in to, with two packages of nodes on this host, an affiliate id, a
            // dynamic-rate rule on the first package's nodes and a usage log; and a plan to buy.
            val demo = panel.addAccount("demo@example.com", "secret1", "Dana", "Demo")
            demo.affiliateId = 7
            // The rate rule holds two entries, a time range and "other", with rates 1.5 and 1.0.
            demo.dynamicRateCases["peak"] = mapOf("name" to "Peak", "rates" to mapOf("08:00-20:00" to 1.5, "other" to 1.0))
            @Suppress("UNCHECKED_CAST")
            (panel.addPackage(demo, 4, "Basic")["node"] as List<MutableMap<String, Any>>).forEach { it["dynamic_rate_case"] = "peak" }
            panel.addPackage(demo, 5, "Plus")
            // The package map is replaced by a copy with a usage log. Its value is (1,572,864 +
            // 262,144) × 1.5 = 2,752,512, the traffic times the rate.
            demo.packages[0] = demo.packages[0] + ("usage_log" to listOf(
                mapOf("timestamp" to 1_767_225_600L, "node" to "TROJAN 4", "download" to 1_572_864L, "upload" to 262_144L, "rate" to 1.5, "value" to 2_752_512L)))
            panel.products.add(mapOf("id" to "12", "name" to "Monthly 100 GB", "description" to "", "group" to "", "module" to "",
                "pricing" to mapOf("USD" to mapOf("prefix" to "$", "monthly" to "5.00", "annually" to "50.00"))))
            // An account whose data the app refuses: its node has no address.
            @Suppress("UNCHECKED_CAST")
            (panel.addPackage(panel.addAccount("broken@example.com", "secret1", "Bo", "Ken"), 6, "Basic")["node"] as List<MutableMap<String, Any>>)[0]
                .remove("address")
            System.setProperty("pelvadex.remote_config_url", panel.configUrl())
        }
    }

    @Test
    fun start() {
        // The runner has already created this application from the manifest.
        val app = RuntimeEnvironment.getApplication() as SiuApplication
        // The device's keystore, which keeps the keys of the saved credentials.
        AndroidKeyStoreStandIn.install()
        // A fresh install: the VPN consent is not given yet. The system's consent dialog is answered
        // "allow" when the app asks for it (see [answerTheSystem]).
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        // Android hands the running VPN service's binder to the app's binding.
        val service = Robolectric.buildService(SiuVpnService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SiuVpnService::class.java), service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))
        )
        // The service shares this process and its runtime state here, so what it sends back is not
        // published again.
        ((app.getInjectedComponent() as ApplicationComponent).module.vpnController.get() as VpnController).connectionManager.serializer = {}
        // The start is reported before any window opens.
        startApplication(app)
        // setup takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        Screen.settle(activity)
        println("\nThe main window shows:")
        print(Screen.text(activity))
        // Without the property no actions run. Lines are trimmed, and blank lines and lines that
        // start with # are skipped.
        val actions = System.getProperty("pelvadex.actions")?.let { File(it).readLines() } ?: emptyList()
        for (action in actions.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("\n> $action")
            try {
                when {
                    action == "tile" -> tapTheTile(app, controller)
                    // `wait <seconds>`: time passes, as for a user who waits for a result.
                    action.startsWith("wait ") -> {
                        // idleFor moves the main looper's clock forward by that many seconds and
                        // runs what falls due.
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(action.removePrefix("wait ").trim().toLong()))
                        Screen.settle(activity)
                    }
                    else -> Screen.act(activity, action)
                }
                answerTheSystem(app, activity)
                print(Screen.text(activity))
            } catch (e: IllegalStateException) {
                println(e.message)
            }
        }
    }

    /** `tile`: the quick-settings tile is tapped; what it hands to the app's window arrives there. */
    private fun tapTheTile(app: SiuApplication, controller: ActivityController<MainActivity>) {
        ShadowToast.reset()
        // Each tap uses a freshly created tile service.
        Robolectric.buildService(SiuVpnTileService::class.java).create().get().onClick()
        Screen.settle(controller.get())
        ShadowToast.getTextOfLatestToast()?.let { println("(the tile says: $it)") }
        ShadowToast.reset()
        // An activity started by the tile is delivered to the open MainActivity through newIntent,
        // not opened as a new window.
        shadowOf(app).nextStartedActivity?.let {
            println("(the tile opens the app's window with ${it.action})")
            controller.newIntent(it)
            Screen.settle(controller.get())
        }
    }

    /** What the app asked of the system: the VPN consent (allowed), a page to open, a message. */
    private fun answerTheSystem(app: SiuApplication, activity: MainActivity) {
        // Drains every activity started for a result.
        while (true) {
            val started = shadowOf(activity).nextStartedActivityForResult ?: break
            // The consent request is answered RESULT_OK, and prepare is first set to report
            // consent, so the next start does not ask again.
            if (started.intent.action == "android.net.VpnService") {
                println("(the system asks for the VPN permission: allowed)")
                ShadowVpnService.setPrepareResult(null)
                shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
                Screen.settle(activity)
            } else if (started.intent.component?.className != MainActivity::class.java.name) {
                println("(opens ${started.intent.dataString ?: started.intent.action})")
            }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("(toast: $it)") }
        ShadowToast.reset()
        (app.getSystemService(ClipboardManager::class.java))?.primaryClip?.let {
            println("(clipboard: ${it.getItemAt(0).text})")
            // The clip is cleared after printing, so the next step reports only a new copy.
            app.getSystemService(ClipboardManager::class.java)!!.clearPrimaryClip()
        }
    }

    private fun startApplication(app: SiuApplication) {
        println("Started ${app.javaClass.name} in process ${android.app.Application.getProcessName()}")
        val preferences = app.preferencesHolder.get() as AppPreferences
        // With a cleanup pending, the start waits until no cleanup is current and prints no
        // config.
        if (preferences.isCleanupPending()) {
            val cleanup = (app.cleanupHolder.get() as RepositoryBundle).stateSource
            await { cleanup.value.current == null }
            println("Ran the pending account cleanup: signed out, VPN files and caches cleared")
            return
        }
        val remoteConfig = app.appConfigManager.get()
        // The wait gives up after 10 seconds, so the config can still be null below.
        await { remoteConfig.configState.value != null }
        val config = remoteConfig.configState.value
        if (config == null) {
            println("No remote config could be loaded from ${REMOTE_CONFIG_URL}")
        } else {
            println("Loaded the remote config from $REMOTE_CONFIG_URL:")
            println("  API:              ${config.baseUrl}")
            println("  user agent:       ${config.userAgent}")
            println("  rule templates:   ${config.templateUrl}")
            println("  public IP lookup: ${config.ipLookupUrl}")
            println("  support:          ${config.supportUrl}")
        }
    }

    /**
     * Idles the main looper every 10 ms until done holds or 10 seconds pass, and returns without
     * failing on a timeout.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
