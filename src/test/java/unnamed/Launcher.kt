package unnamed

import android.os.Looper
import com.pelvadex.android.SiuApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import panel.PanelServer

/**
 * The start (`mvn -B -q test -Dtest=Launcher`, outside the suite): the panel stand-in comes up
 * first, then Robolectric creates the application from the manifest, and what its start did is
 * printed.
 */
@RunWith(Launcher.Host::class)
class Launcher {
    /** Starts the panel stand-in before Robolectric creates the application, and points the app at it. */
    class Host(type: Class<*>) : RobolectricTestRunner(type) {
        init {
            val panel = PanelServer(0)
            panel.start()
            System.setProperty("pelvadex.remote_config_url", panel.configUrl())
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as SiuApplication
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
