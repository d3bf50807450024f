/*
 * Holds the user's packages, products, dynamic rate cases and server timezone in memory, backed by
 * JSON strings in shared preferences. refresh reads the preferences into memory once, and the
 * update methods call it before writing so that this one-time read cannot later overwrite newer
 * data. refresh and updateState compare the session generation under session.lock before
 * publishing, and updateCache leaves that check to runIfAccountUnchanged. A result built for an
 * account that has since changed is dropped, and the two methods with their own check throw
 * CancellationException. clearCache is registered with the ConfigStore and empties both memory and
 * preferences.
 */
package unnamed

import android.content.Context
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import com.pelvadex.android.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ProductCache(
    binder: ConfigStore,
    private val apiClient: ApiDeclaration,
    val session: AppPreferences,
    private val tokenProvider: RemoteConfigManager,
    private val context: Context
) {
    /**
     * Serializes the one-time preferences read with the cache updates, so a read and an update
     * never interleave.
     */
    private val refreshMutex = Mutex()

    @Volatile
    private var pricingCacheLoaded = false
    /**
     * Lets one products fetch run at a time; callers that wait then reuse the cache the first one
     * filled.
     */
    private val productsMutex = Mutex()

    @Volatile
    /** The cache as the home's load reads it. */
    @JvmField
    var data = CachedState.EMPTY
    /**
     * Alias over data: both name the same field, so a write through either is seen through the
     * other.
     */
    var cache: CachedState
        get() = data
        set(value) {
            data = value
        }

    init {
        // Holds binder's monitor while adding to its clearCallbacks map, keyed by this instance,
        // so the store can call clearCache later.
        synchronized(binder) {
            binder.clearCallbacks[this] = ::clearCache
        }
    }

    fun clearCache() {
        cache = CachedState.EMPTY
        session.prefs.edit {
            remove("cached_user_packages")
            remove("cached_products")
            remove("cached_dynamic_rate_case_names")
            remove("cached_dynamic_rate_cases")
            remove("server_timezone")
        }
        // Marks the cache as loaded so a later refresh does not read preferences back in.
        pricingCacheLoaded = true
    }

    suspend fun getUserPackages(forceRefresh: Boolean): ProductFetchResult {
        // Fast path without the lock: a non-empty product list is returned unless forceRefresh is
        // set; an empty list always leads to a fetch.
        if (!forceRefresh && cache.products.isNotEmpty()) {
            return ProductFetchResult.PackagesLoaded(cache.products)
        }
        return productsMutex.withLock {
            // Another caller may have filled the cache while this one waited for the lock
            if (!forceRefresh && cache.products.isNotEmpty()) {
                return@withLock ProductFetchResult.PackagesLoaded(cache.products)
            }
            // Captured before the network call so that a result arriving after an account switch
            // can be discarded.
            val startingGeneration = session.generation
            fetchProducts(startingGeneration)
        }
    }

    suspend fun fetchProducts(startingGeneration: Long): ProductFetchResult {
        return try {
            val response = apiClient.call(tokenProvider.getCurrentConfig().baseUrl, "getproducts")
            // An HTTP error status gives a Failed result whose message includes the status code.
            if (!response.isSuccessful) {
                val msg = context.getString(R.string.network_request_failed, response.code())
                return ProductFetchResult.Failed(msg)
            }
            val body = response.body()
            // A missing body or one not marked ok maps the server's error code and message to
            // localized text, with get_products_failed as the fallback.
            if (body == null || !body.isOk()) {
                val msg = ErrorMessageMapper.getLocalizedMessage(
                    context, body?.errorCode, body?.errorMessage, R.string.get_products_failed
                )
                return ProductFetchResult.Failed(msg)
            }

            // Validation runs on the IO dispatcher; if it throws, the catch below turns that into
            // a failure and the cache is left unchanged.
            withContext(Dispatchers.IO) { ConfigValidator.validateProducts(body.products) }
            updateCache(body.products ?: emptyList(), startingGeneration)
            // Returns the cache as it now stands, which holds the new list only if the account did
            // not change meanwhile.
            return ProductFetchResult.PackagesLoaded(cache.products)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorHandler.fail(context, "Get products", e)
        }
    }

    suspend fun refresh() {
        // Read before any suspension, so an account change during the preferences read is caught
        // below.
        val startingGeneration = session.generation
        if (pricingCacheLoaded) {
            return
        }
        // Double-checked: the test inside the lock skips the read if another caller finished
        // loading while this one waited.
        refreshMutex.withLock {
            if (pricingCacheLoaded) {
                return
            }
            val state = withContext(Dispatchers.IO) { readCachedState() }
            // The generation check and the assignment share session.lock so cleanup cannot slip in
            // between them.
            synchronized(session.lock) {
                if (startingGeneration != session.generation || session.isCleanupPending()) {
                    throw CancellationException("Account changed")
                }
                cache = state
                pricingCacheLoaded = true
            }
        }
    }

    /**
     * Given lists override the stored ones; a stored JSON value that is missing, fails to parse or
     * parses to null becomes empty. With products null and cached_products holding invalid JSON,
     * the product list is empty and no exception escapes.
     */
    fun readCachedState(
        userPackages: List<UserPackage>? = null,
        products: List<Product>? = null,
    ): CachedState {
        val cachedUserPackages = userPackages ?: session.prefs.getString("cached_user_packages", null)
            ?.let {
                try {
                    session.jsonCodec.fromJson(
                        it,
                        object : TypeToken<List<UserPackage>>() {}.type
                    ) ?: emptyList()
                } catch (_: Exception) {
                    emptyList()
                }
            } ?: emptyList()
        val cachedProducts = products ?: session.prefs.getString("cached_products", null)
            ?.let {
                try {
                    session.jsonCodec.fromJson(
                        it,
                        object : TypeToken<List<Product>>() {}.type
                    ) ?: emptyList()
                } catch (_: Exception) {
                    emptyList()
                }
            } ?: emptyList()
        // When the stored map is absent or blank, the stored case names are used instead, each
        // wrapped as a rule with a null second argument; a map that fails to parse gives an empty
        // map, not this fallback.
        var allDynamicRateCases =
            session.prefs.getString("cached_dynamic_rate_cases", null)?.takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        session.jsonCodec.fromJson(
                            it,
                            object :
                                TypeToken<Map<String, DynamicRateRule>>() {}.type
                        )
                            ?: emptyMap()
                    } catch (_: Exception) {
                        emptyMap()
                    }
                }
                ?: session.getCachedDynamicRateCaseNames()
                    .mapValues { (_, name) -> DynamicRateRule(name, null) }
        val cachedDynamicRateCaseNames = session.getCachedDynamicRateCaseNames()
        // Surrounding whitespace is trimmed, and a blank value becomes null.
        val cachedServerTimezone = session.prefs.getString("server_timezone", null)
            ?.trim()
            ?.ifEmpty { null }
        return CachedState(
            cachedUserPackages,
            cachedProducts,
            allDynamicRateCases,
            cachedDynamicRateCaseNames,
            cachedServerTimezone
        )
    }

    suspend fun updateCache(products: List<Product>, startingGeneration: Long) {
        // Finishes the one-time preferences read first; otherwise a later refresh would replace
        // the new products with the stored ones.
        refresh()
        refreshMutex.withLock {
            withContext(Dispatchers.IO) { SingBoxStateHandler(this@ProductCache, products, startingGeneration, null).invokeSuspend(Unit) }
            // Only the products field changes; the other cached fields are kept.
            session.runIfAccountUnchanged(startingGeneration) { cache = cache.copy(products = products) }
        }
    }

    /** The same, for an account load whose fields may be missing: a missing one is stored empty. */
    @JvmName("updateStateOrEmpty")
    suspend fun updateState(
        userPackages: List<UserPackage>?,
        products: List<Product>?,
        allDynamicRateCases: Map<String, DynamicRateRule>?,
        serverTimezone: String?,
    ) = updateState(userPackages ?: emptyList(), products ?: emptyList(), allDynamicRateCases ?: emptyMap(), serverTimezone)

    /**
     * Builds a complete CachedState on IO and publishes it only if the account is unchanged;
     * unlike updateCache, every field is replaced.
     */
    suspend fun updateState(
        userPackages: List<UserPackage>,
        products: List<Product>,
        allDynamicRateCases: Map<String, DynamicRateRule>,
        serverTimezone: String? = null
    ) {
        val startingGeneration = session.generation
        refresh()
        refreshMutex.withLock {
            val state = withContext(
                Dispatchers.IO,
                BuildCachedStateTask(
                    userPackages,
                    products,
                    this@ProductCache,
                    allDynamicRateCases,
                    startingGeneration,
                    serverTimezone,
                    null
                )
            )
            synchronized(session.lock) {
                if (startingGeneration != session.generation || session.isCleanupPending()) {
                    throw CancellationException("Account changed")
                }
                cache = state
            }
        }
    }


}
