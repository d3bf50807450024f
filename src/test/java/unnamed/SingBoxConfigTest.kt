/*
 * Checks how the config builder turns a user package and the stored template set into JSON
 * configs, leases and cached files. Setup loads the remote config, loads the templates into the
 * store, makes an account and a package on the fixture's server and only then builds the builder
 * on that same store, so every lease is built from those templates. Each test reads a generated
 * file back into a raw map and picks outbounds by tag. One test adds a second template set to the
 * shared store to show how a changed set is handled. Another shows when a cached file is reused
 * and what cleanup removes.
 */
package unnamed

import com.google.gson.Gson
import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingBoxConfigTest {
    /**
     * The fixture supplies the context, the server, the preferences and the remote config, and
     * tearDown closes it after each test.
     */
    private val panel = PanelFixture()
    /**
     * The builder is made on this same store, so a set added here in a test is what its next lease
     * sees.
     */
    private val store = TemplateSetStore(panel.context)
    private lateinit var builder: SingBoxConfigBuilder
    private lateinit var userPackage: UserPackage

    @Before
    fun setUp() = runBlocking<Unit> {
        panel.remoteConfig.loadConfig()
        // Setup fails here, rather than inside a test, when the templates cannot be loaded.
        assertTrue(panel.templates(store).loadTemplates().isSuccess)
        val account = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        // The Gson round trip turns the server's map into the typed UserPackage through its field
        // names, so the tests use the package in its parsed form.
        val json = Gson().toJson(panel.server.addPackage(account, 3, "Basic"))
        userPackage = Gson().fromJson(json, UserPackage::class.java)
        builder = panel.configBuilder(store)
    }

    @After
    fun tearDown() = panel.close()

    @Suppress("UNCHECKED_CAST")
    private fun read(path: String) = Gson().fromJson(File(path).readText(), Map::class.java) as Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun outbound(config: Map<String, Any?>, tag: String) =
        (config["outbounds"] as List<Map<String, Any?>>).single { it["tag"] == tag }

    @Test
    fun aLeaseCarriesEveryProtocolTheSelectorsAndTheTunSettings() = runBlocking<Unit> {
        // Set before createLease, so the value shows up as the tun inbound's stack below.
        panel.preferences.prefs.edit().putString("tun_stack", "gvisor").apply()
        val lease = builder.createLease(userPackage, "China", "on", null)!!
        val config = read(lease.primary)
        val ids = userPackage.nodes.map { it.id }.sorted()
        // The ids are sorted here, so this also checks that the lease lists its usable nodes in
        // that order.
        assertEquals(ids, lease.usableNodeIds)
        // The package holds one node for each of nine protocols, and each node becomes one
        // outbound of its own type.
        assertEquals(
            listOf("shadowsocks", "trojan", "vless", "vmess", "anytls", "http", "socks", "hysteria2", "tuic").sorted(),
            ids.map { outbound(config, it)["type"] }.map { it.toString() }.sorted()
        )
        // selectorMain lists every node, then direct and auto, while auto holds only the nodes.
        // With ad blocking "on" the ad selector defaults to block; the "off" lease in the next
        // test defaults to direct.
        assertEquals(ids + listOf("direct", "auto"), outbound(config, "selectorMain")["outbounds"])
        assertEquals(ids, outbound(config, "auto")["outbounds"])
        assertEquals("block", outbound(config, "selectorAD")["default"])
        assertEquals(listOf("direct", "block"), outbound(config, "selectorPrivacy")["outbounds"])
        val vless = outbound(config, "vless-3")
        assertEquals("xtls-rprx-vision", vless["flow"])
        assertEquals("pbk-1", ((vless["tls"] as Map<*, *>)["reality"] as Map<*, *>)["public_key"])
        assertEquals(mapOf("type" to "ws", "path" to "/ws", "headers" to mapOf("Host" to "node.example")), outbound(config, "trojan-3")["transport"])
        assertEquals("remote", outbound(config, "socks-3")["domain_resolver"])
        val tun = (config["inbounds"] as List<*>).single() as Map<*, *>
        assertEquals("gvisor", tun["stack"])
        assertEquals(listOf("172.19.0.1/30"), tun["address"])
        assertEquals(true, (config["route"] as Map<*, *>)["auto_detect_interface"])
        assertNull(lease.fallback)

        // Asking again with the lease's own id and the region spelled "china" gives an equal
        // lease, so a change in the region's case alone does not make a new one.
        assertEquals(lease, builder.createLease(userPackage, "china", "on", lease.id))
    }

    @Test
    fun aNewTemplateSetGivesANewLeaseWithTheOldSetAsFallback() = runBlocking<Unit> {
        val first = builder.createLease(userPackage, "iran", "off", null)!!
        // The iran template now holds the russia one, so the set created next differs from the one
        // behind the first lease.
        panel.server.templates["config_iran.json"] = panel.server.templates.getValue("config_russia.json")
        val created = store.createSet("https://t/2", TemplateSetStore.configFileNames.associateWith { panel.server.templates.getValue(it) }, System.currentTimeMillis(), false)
        // createSet reports a stored set as a CacheEntry.
        assertTrue(created is CacheEntry)

        val second = builder.createLease(userPackage, "iran", "off", first.id)!!
        assertNotEquals(first.id, second.id)
        // The new lease keeps the old set's primary template as its fallback, and that template's
        // directory stays on disk.
        assertEquals(File(first.primaryTemplate).absolutePath, second.fallbackTemplate)
        // The fallback config is built with the old set and ad blocking "off", so selectorAD
        // defaults to direct.
        assertEquals("direct", outbound(read(second.fallback!!), "selectorAD")["default"])
        assertTrue(File(first.primaryTemplate).isDirectory)
    }

    @Test
    fun theCachedConfigIsReusedUntilTheNodesChangeAndCleanupRemovesIt() = runBlocking<Unit> {
        val cached = builder.cacheConfigFile(userPackage, "russia", "off").getOrThrow()
        val stamp = cached.lastModified()
        // The pause lets a rewrite show up as a changed modification time.
        Thread.sleep(20)
        assertEquals(cached, builder.cacheConfigFile(userPackage, "russia", "off").getOrThrow())
        // Both the same file and an unchanged time stamp mean the second call did not write it
        // again.
        assertEquals(stamp, cached.lastModified())

        val fewer = UserPackage.withNodes(userPackage, userPackage.nodes.drop(1))
        // With one node fewer the config differs, so a new file is written and the old one is
        // deleted.
        val rebuilt = builder.cacheConfigFile(fewer, "russia", "off").getOrThrow()
        assertNotEquals(cached, rebuilt)
        assertFalse(cached.exists())

        // The lease makes the leases directory exist, so the check below shows that cleanup
        // removes it along with the cache.
        builder.createLease(userPackage, "russia", "off", null)
        cleanAllCaches(builder)
        assertFalse(File(panel.context.filesDir, "vpn/cache").exists())
        assertFalse(File(panel.context.filesDir, "vpn/leases").exists())
    }
}
