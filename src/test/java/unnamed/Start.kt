package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.pelvadex.android.MainActivity
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.vpn.SiuVpnService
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
 * `-Dpelvadex.actions` names (`tap <text>`, `type <field> = <text>`, `back`, `screen`, one a line)
 * run in turn, each followed by the screen.
 */
@RunWith(Start.Host::class)
@Config(shadows = [ShadowVpnBuilder::class, ShadowDnsResolver::class])
class Start {
    /** Starts the panel stand-in before Robolectric creates the application, and points the app at it. */
    class Host(type: Class<*>) : RobolectricTestRunner(type) {
        init {
            val panel = PanelServer(0)
            panel.start()
            // An account to log in to, with two packages of nodes on this host.
            val demo = panel.addAccount("demo@example.com", "secret1", "Dana", "Demo")
            panel.addPackage(demo, 4, "Basic")
            panel.addPackage(demo, 5, "Plus")
            System.setProperty("pelvadex.remote_config_url", panel.configUrl())
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as SiuApplication
        // The device's keystore, which keeps the keys of the saved credentials.
        AndroidKeyStoreStandIn.install()
        // The user has granted the VPN consent before (there is no system dialog here to answer).
        ShadowVpnService.setPrepareResult(null)
        // Android hands the running VPN service's binder to the app's binding.
        val service = Robolectric.buildService(SiuVpnService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SiuVpnService::class.java), service.onBind(Intent("com.pelvadex.android.vpn.CONTROL"))
        )
        // The service shares this process and its runtime state here, so what it sends back is not
        // published again.
        ((app.getInjectedComponent() as ApplicationComponent).module.vpnController.get() as VpnController).platformBridge.serializer = {}
        startApplication(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)
        println("\nThe main window shows:")
        print(Screen.text(activity))
        val actions = System.getProperty("pelvadex.actions")?.let { File(it).readLines() } ?: emptyList()
        for (action in actions.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("\n> $action")
            try {
                Screen.act(activity, action)
                print(Screen.text(activity))
            } catch (e: IllegalStateException) {
                println(e.message)
            }
        }
    }

    private fun startApplication(app: SiuApplication) {
        println("Started ${app.javaClass.name} in process ${android.app.Application.getProcessName()}")
        val preferences = app.preferencesHolder.get() as AppPreferences
        if (preferences.isCleanupPending()) {
            val cleanup = (app.cleanupHolder.get() as RepositoryBundle).stateSource
            await { cleanup.value.current == null }
            println("Ran the pending account cleanup: signed out, VPN files and caches cleared")
            return
        }
        val remoteConfig = app.appConfigManager.get()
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

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
