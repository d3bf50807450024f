package unnamed

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** What a products fetch gives: the products, or a message to show. */
sealed class ProductFetchResult {
    data class PackagesLoaded(val products: List<Product>) : ProductFetchResult()

    data class Failed(val message: String) : ProductFetchResult()
}

/** The answer to getproducts. */
data class ProductsPayload(
    @SerializedName("result") val result: String? = null,
    @SerializedName("code") val errorCode: String? = null,
    @SerializedName("message") val errorMessage: String? = null,
    @SerializedName("products") val products: List<Product>? = null,
) {
    fun isOk(): Boolean = result == "success"
}

/** The account's packages, products, rate cases and server time zone as last stored. */
data class CachedState(
    @JvmField val packages: List<UserPackage>,
    @JvmField val products: List<Product>,
    @JvmField val dynamicRateCases: Map<String, DynamicRateRule>,
    @JvmField val dynamicRateCaseNames: Map<String, String>,
    @JvmField val serverTimezone: String?,
) {
    companion object {
        @JvmField
        val EMPTY = CachedState(emptyList(), emptyList(), emptyMap(), emptyMap(), null)
    }

    /** The rate cases under the name the home's load reads them by. */
    @JvmField
    val caseRates = dynamicRateCases
}

object ErrorHandler {
    /** A products request that threw, as a failed fetch with the network error message. */
    @JvmStatic
    fun fail(context: Context, operation: String, e: Exception): ProductFetchResult =
        ProductFetchResult.Failed(handleError(context, operation, e).message)

    /** A deferred VPN reload that failed. */
    fun handle(error: Throwable) {
        Log.e("V2RaySocks", "Deferred VPN reload failed", error)
    }
}

/**
 * Stores the account's state in the cache prefs, unless the account changed since
 * [startingGeneration], and gives it back as the cached state.
 */
class BuildCachedStateTask(
    private val userPackages: List<UserPackage>,
    private val products: List<Product>,
    private val productCache: ProductCache,
    private val dynamicRateCases: Map<String, DynamicRateRule>,
    private val startingGeneration: Long,
    private val serverTimezone: String?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> CachedState {
    override suspend fun invoke(scope: CoroutineScope): CachedState {
        val session = productCache.session
        val codec = session.jsonCodec
        session.runIfAccountUnchanged(startingGeneration) {
            session.prefs.edit {
                putString("cached_user_packages", codec.toJson(userPackages))
                putString("cached_products", codec.toJson(products))
                putString("cached_dynamic_rate_cases", codec.toJson(dynamicRateCases))
                putString("cached_dynamic_rate_case_names", codec.toJson(dynamicRateCases.mapValues { it.value.name }))
                putString("server_timezone", serverTimezone)
            }
        }
        return productCache.readCachedState(userPackages, products)
    }
}
