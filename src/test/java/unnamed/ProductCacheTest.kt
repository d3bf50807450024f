/*
 * Checks ProductCache against the test panel. Products are fetched once and then served from
 * memory, saved state reaches a new cache over the same preferences, a config-store clear callback
 * empties the cache, and failed or invalid answers come back as Failed without being kept. The
 * remote config is loaded in setUp before the cache is built, since the cache's API takes the base
 * URL when it is created.
 */
package unnamed

import com.pelvadex.android.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductCacheTest {
    private val panel = PanelFixture()
    private lateinit var products: ProductCache

    @Before
    fun setUp() = runBlocking<Unit> {
        panel.remoteConfig.loadConfig()
        panel.server.products.add(mapOf("id" to "12", "name" to "Basic", "description" to "", "group" to "VPN", "module" to "v2raysocks"))
        products = panel.productCache()
    }

    @After
    fun tearDown() = panel.close()

    @Test
    fun productsAreFetchedOnceKeptAndClearedOnAnAccountChange() = runBlocking<Unit> {
        val loaded = products.getUserPackages(false) as ProductFetchResult.PackagesLoaded
        assertEquals(listOf("Basic"), loaded.products.map { it.name })
        // The second call returns the same result without a new request; the server saw only one.
        assertEquals(loaded, products.getUserPackages(false))
        assertEquals(1, panel.server.requests.size)

        val rates = mapOf("peak" to DynamicRateRule("Peak", mapOf("18-23" to 2.0)))
        // The blank last argument is stored as no timezone, as the reread cache shows below.
        products.updateState(emptyList(), loaded.products, rates, " ")
        // A new cache over the same store and preferences sees this state only after refresh.
        val reread = panel.productCache()
        reread.refresh()
        assertEquals(loaded.products, reread.cache.products)
        // Case names are taken from each rule's name, keyed like the rules.
        assertEquals(mapOf("peak" to "Peak"), reread.cache.dynamicRateCaseNames)
        assertEquals(rates, reread.cache.dynamicRateCases)
        assertNull(reread.cache.serverTimezone)

        // Runs every clear callback the config store holds; the first cache is then empty both in
        // memory and in what it reads back.
        panel.configStore.clearCallbacks.values.forEach { it() }
        assertEquals(CachedState.EMPTY, products.cache)
        assertEquals(CachedState.EMPTY.copy(), products.readCachedState())
    }

    @Test
    fun aFailedOrInvalidAnswerIsShownAndNotKept() = runBlocking<Unit> {
        panel.server.failNextRequest(502)
        assertEquals(
            ProductFetchResult.Failed(panel.context.getString(R.string.network_request_failed, 502)),
            products.getUserPackages(false)
        )

        panel.server.products.add(mapOf("id" to "13", "name" to "Pro"))
        // true forces a fetch; the product lacking a description makes the whole answer fail
        // validation.
        val invalid = products.getUserPackages(true) as ProductFetchResult.Failed
        assertEquals(panel.context.getString(R.string.network_error, "Missing product description"), invalid.message)
        // Nothing from the failed or invalid answers was kept.
        assertEquals(emptyList<Product>(), products.cache.products)
    }
}
