/*
 * Tests how TagImageLoader keeps a tag's image as a file under tag-images in the app's files
 * directory. A file younger than 30 days and no larger than 2 MiB serves a new loader without a
 * download. A file 30 days old, or one larger than 2 MiB, is fetched again from the fixture's
 * server, whose request log counts the downloads. A sweep deletes files older than 30 days, at
 * most once a day, timed from the loader's sequence value. Every load uses a new loader, so
 * nothing comes from memory and each load goes to disk or to the server.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagImageTest {
    /**
     * The remote config is loaded before any loader is built from it; runBlocking is needed
     * because a field initializer cannot suspend.
     */
    private val panel = PanelFixture().also { runBlocking { it.remoteConfig.loadConfig() } }
    private val dir = File(panel.context.filesDir, "tag-images")

    @After
    fun tearDown() = panel.close()

    /** A loader as the app builds it, whose last sweep was at [sweptAt]. */
    private fun loader(sweptAt: Long = System.currentTimeMillis()) =
        TagImageLoader(panel.context, panel.client, panel.remoteConfig).also { it.sequence.set(sweptAt) }

    private fun load(loader: TagImageLoader, tag: String = "fast") = runBlocking { loader.loadImageSync(tag) }

    /**
     * Counts only requests for the tag fast, so the trojan loads further down never add to it.
     */
    private fun downloads() = panel.server.tagImageRequests.count { it == "fast" }

    @Test
    fun theFileIsKeptUnder30DaysAnd2MiBAndStaleFilesAreSweptOnceADay() {
        assertNotNull(load(loader()))
        val file = dir.listFiles()!!.single()
        // Nothing in memory: the file serves it.
        assertNotNull(load(loader()))
        assertEquals(1, downloads())
        // A file of 30 days is downloaded again, and so is one over 2 MiB.
        file.setLastModified(System.currentTimeMillis() - 30 * DAY)
        assertNotNull(load(loader()))
        assertEquals(2, downloads())
        file.writeBytes(ByteArray(2 * 1024 * 1024 + 1))
        assertNotNull(load(loader()))
        assertEquals(3, downloads())
        // The download rewrote the same path, so the oversized bytes are gone from the file.
        assertTrue(file.length() < 2 * 1024 * 1024)

        // The sweep deletes stale files, at most once a day; a tag without an image gives none.
        fun stale() = File(dir, "old-000000.img").apply { writeBytes(byteArrayOf(1)); setLastModified(System.currentTimeMillis() - 31 * DAY) }
        // A sweep time of 0 puts the last sweep far more than a day back, so this loader's first
        // load sweeps and its second, moments later, does not.
        val fresh = loader(sweptAt = 0)
        val old = stale()
        assertNull(load(fresh, "trojan"))
        assertFalse(old.exists())
        stale()
        load(fresh, "trojan")
        // The second stale file survives because less than a day has passed since the sweep; the
        // image file was written just now, so it was never stale.
        assertTrue(old.exists() && file.exists())
    }

    private companion object {
        /**
         * Milliseconds in a day: 24 × 60 × 60 × 1000.
         */
        const val DAY = 86_400_000L
    }
}
