/*
 * Checks how RemoteConfigManager loads, caches and updates the app config against the test panel,
 * looking at the JSON it caches in preferences under remote_app_config. A valid cache beats a
 * fetch on a later start, an invalid one is fetched over, a fetch failing validation gives null
 * and no current config, and an update caches the fetched copy while the running base URL stays.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    private val panel = PanelFixture()

    @After
    fun tearDown() = panel.close()

    private fun cached() = panel.preferences.prefs.getString("remote_app_config", null)

    @Test
    fun fetchesAndCachesThenANewStartUsesTheValidCache() = runBlocking<Unit> {
        val loaded = panel.remoteConfig.loadConfig()!!
        // The server's config points the API at its own origin under api/.
        assertEquals(panel.server.origin() + "api/", loaded.baseUrl)
        assertTrue(cached()!!.contains(loaded.baseUrl))

        panel.server.setConfig("supportUrl", "https://changed.example/")
        // A new manager over the same preferences reads the valid cache and ignores the server's
        // changed support URL.
        val again = RemoteConfigManager(panel.context, panel.preferences).loadConfig()!!
        assertEquals(loaded, again)
    }

    @Test
    fun anInvalidCacheIsFetchedOverAndAFailedFetchGivesNull() = runBlocking<Unit> {
        // commit writes at once, so the manager reads this value; the server is asked again
        // because this base URL is refused.
        panel.preferences.prefs.edit().putString("remote_app_config", "{\"baseUrl\":\"no-slash\"}").commit()
        assertEquals(panel.server.origin() + "api/", panel.remoteConfig.loadConfig()!!.baseUrl)

        panel.preferences.prefs.edit().remove("remote_app_config").commit()
        // The server's base URL is refused too, and with no cache there is nothing else to use.
        panel.server.setConfig("baseUrl", "ftp://wrong/")
        val failed = RemoteConfigManager(panel.context, panel.preferences)
        assertNull(failed.loadConfig())
        // getCurrentConfig throws IllegalStateException while no config has loaded.
        assertThrows(IllegalStateException::class.java) { failed.getCurrentConfig() }
    }

    @Test
    fun anUpdateMergesTheFetchedCopyButKeepsTheRunningBaseUrl() = runBlocking<Unit> {
        val running = panel.remoteConfig.loadConfig()!!
        panel.server.setConfig("baseUrl", "https://next.example/api/")
        panel.server.setConfig("supportUrl", "https://support.example/")

        panel.remoteConfig.applyRemoteConfigUpdate()

        val current = panel.remoteConfig.getCurrentConfig()
        // The running base URL is kept while other fields take the fetched values.
        assertEquals(running.baseUrl, current.baseUrl)
        assertEquals("https://support.example/", current.supportUrl)
        // The cache holds the fetched copy with the new base URL.
        assertTrue(cached()!!.contains("https://next.example/api/"))
    }
}
