/*
 * Tests TemplateSetStore and the template repository that the fixture builds on it. The fixture's
 * server serves one JSON template for each name in configFileNames under templates/. loadTemplates
 * downloads the templates, checks them and writes an accepted set as a directory, which
 * loadValidSet then returns as the active set. The store keeps several sets at once, prunes older
 * ones unless they are pinned or last good, and refuses contents that were marked rejected.
 */
package unnamed

import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateTest {
    private val panel = PanelFixture()
    private val store = TemplateSetStore(panel.context)
    private val templateUrl get() = panel.server.origin() + "templates/"

    @Before
    fun setUp() = runBlocking<Unit> { panel.remoteConfig.loadConfig() }

    @After
    fun tearDown() = panel.close()

    /**
     * The server's current template text for each file name; getValue throws if a name is not
     * served.
     */
    private fun served() = TemplateSetStore.configFileNames.associateWith { panel.server.templates.getValue(it) }

    @Test
    fun loadTemplatesDownloadsChecksAndActivatesTheFourTemplates() = runBlocking<Unit> {
        val repository = panel.templates(store)
        // A template with empty inbounds, outbounds and route is refused, so the whole load fails
        // and no set becomes valid.
        panel.server.templates["config_iran.json"] = """{"inbounds": [], "outbounds": [], "route": {}}"""
        assertTrue(repository.loadTemplates().isFailure)
        assertEquals(null, store.loadValidSet())

        // With a copy of config_other served under the Iran name, all four templates are
        // acceptable.
        panel.server.templates["config_iran.json"] = panel.server.templates.getValue("config_other.json")
        assertTrue(repository.loadTemplates().isSuccess)
        val active = store.loadValidSet()!!
        assertEquals(templateUrl, active.sourceUrl)
        assertEquals(served(), TemplateSetStore.configFileNames.associateWith { File(active.file, it).readText() })

        // A second load of unchanged contents keeps the active set's directory instead of writing
        // a new one.
        assertTrue(repository.loadTemplates().isSuccess)
        assertEquals(active.file, store.loadValidSet()!!.file)
    }

    @Test
    fun anOldSetIsRefreshedInTheBackgroundAndABrokenRefreshKeepsIt() = runBlocking<Unit> {
        val dayAgo = System.currentTimeMillis() - 86_400_000L
        // The set is dated a day back, which makes it old enough for the repository to refresh in
        // the background while it keeps serving the set.
        val old = store.createSet(templateUrl, served(), dayAgo, false) as CacheEntry
        val repository = panel.templates(store)

        // Appending 2,100,000 spaces breaks the refresh that follows, so the old set must stay
        // active.
        panel.server.templates["config_china.json"] = panel.server.templates.getValue("config_china.json") + " ".repeat(2_100_000)
        assertTrue(repository.loadTemplates().isSuccess)
        // loadTemplates succeeds at once from the old set, and job is the background refresh, so
        // it is joined before the check.
        repository.job!!.join()
        assertEquals(old.file, store.loadValidSet()!!.file)

        // Resetting lastUpdate to 0 makes the next load start a refresh again.
        repository.lastUpdate = 0L
        panel.server.templates["config_china.json"] = panel.server.templates.getValue("config_russia.json")
        assertTrue(repository.loadTemplates().isSuccess)
        repository.job!!.join()
        assertNotEquals(old.file, store.loadValidSet()!!.file)
    }

    @Test
    fun theSetStoreKeepsTheLastGoodSetRefusesRejectedContentAndPrunesUnpinnedSets() {
        val now = System.currentTimeMillis()
        // Each set gets distinct contents and a time one minute apart: n = 0 is four minutes back,
        // and n = 3 is one minute back.
        val sets = (0..3).map { n ->
            val contents = served().mapValues { it.value.replace("warn", "warn$n") }
            (store.createSet("https://t/$n", contents, now - (4 - n) * 60_000L, false) as CacheEntry).file
        }
        // Sets 0 and 1 were pruned when newer ones came, unless pinned; 2 and 3 are the newest.
        assertEquals(listOf(false, false, true, true), sets.map { it.isDirectory })

        store.markLastGood(sets[2])
        val pinned = store.createSet("https://t/p", served(), now, false) as CacheEntry
        // Pins the set under the key ab-12, and the pin keeps it through the three newer sets
        // created below.
        store.writePins("ab-12", arrayListOf(pinned.file.name))
        // Times from now + 1 to now + 3 make these the newest sets, which would prune the pinned
        // set and sets[2] if neither were kept.
        repeat(3) { n -> store.createSet("https://t/n$n", served().mapValues { it.value + " ".repeat(n) }, now + n + 1, false) }
        assertTrue(pinned.file.isDirectory && sets[2].isDirectory)

        val active = store.readActiveSet()!!.file
        // sets[2] was marked last good, so it is the fallback for the active set.
        assertEquals(sets[2], store.findFallbackSet(active)!!.file)

        store.markRejected(sets[2])
        assertNotEquals(sets[2], store.findFallbackSet(active)!!.file)
        // Contents identical to the rejected sets[2] are refused, and the text of the result names
        // the earlier failure.
        val sameAgain = store.createSet("https://t/2", served().mapValues { it.value.replace("warn", "warn2") }, now, false)
        assertTrue(sameAgain.toString().contains("previously failed to start"))
    }
}
