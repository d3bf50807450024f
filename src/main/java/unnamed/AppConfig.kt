/*
 * AppConfig holds the remote settings as Gson reads them, and isValid decides whether baseUrl can
 * serve as Retrofit's base. awaitResponse turns an OkHttp Call into a suspend call that gives null
 * on an I/O failure instead of throwing. readLimitedText caps how much of a stream is read into
 * memory, so an oversized body is rejected whole rather than cut short.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlin.coroutines.resume

/**
 * The remote app config, read with Gson from [REMOTE_CONFIG_URL] and cached in preferences. The
 * API is served under [baseUrl], which Retrofit needs to end with '/'.
 */
data class AppConfig(
    val baseUrl: String = "",
    val userAgent: String = "",
    val announcement: String? = null,
    val supportUrl: String? = null,
    val websiteUrl: String? = null,
    val telegramUrl: String? = null,
    val updateUrl: String? = null,
    val minVersionCode: Int = 0,
    val templateUrl: String = "",
    val ipLookupUrl: String = "",
    /** The link an affiliate id is appended to. */
    val affiliationUrl: String? = null,
    /** Where avatars are looked up by email (AvatarLoader appends ?email=...&s=...). */
    val avatarSource: String? = null,
    /** The home features turned on (see FeatureType); all of them when absent. */
    val features: List<String>? = null,
    /** Where a node tag's image is: this address followed by the tag. */
    val tagImageUrl: String? = null,
) {
    /** What the home shows of the config: its announcement. */
    fun getDisplayText(): String = announcement.orEmpty()

    /** The address that a node tag's image address starts with. */
    fun keyPrefix(): String = tagImageUrl.orEmpty()

    /** Where the public IP is looked up: a page that answers with the caller's address. */
    fun ipLookupTarget(): String = ipLookupUrl

    /**
     * The default empty baseUrl fails both checks, so a config read without baseUrl is never
     * valid. An https URL without its trailing '/' also fails, and so does an uppercase scheme,
     * since startsWith is case-sensitive.
     */
    fun isValid(): Boolean =
        (baseUrl.startsWith("http://") || baseUrl.startsWith("https://")) && baseUrl.endsWith("/")
}

/** Where the remote config is fetched from: the setting `pelvadex.remote_config_url`. */
val REMOTE_CONFIG_URL: String
    get() = System.getProperty("pelvadex.remote_config_url", "http://localhost:8080/app-config.json")

/** Runs the call; a failed call is handed to [onFailure] and gives null. Cancelling cancels the call. */
suspend fun Call.awaitResponse(onFailure: (IOException) -> Unit): Response? =
    suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        // OkHttp runs the callbacks on its own dispatcher thread; resuming hands the result back
        // to the coroutine's dispatcher.
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The caller receives the open Response and owns closing its body.
                continuation.resume(response)
            }

            override fun onFailure(call: Call, e: IOException) {
                // onFailure runs on OkHttp's thread before the null result. A cancelled call also
                // arrives here, because OkHttp reports cancellation as an IOException.
                onFailure(e)
                continuation.resume(null)
            }
        })
    }

/** The stream as UTF-8 text, or null when it holds more than [limit] bytes. */
fun InputStream.readLimitedText(limit: Int): String? {
    // Reading one byte past the limit is how an oversized stream is detected. With limit 4, a
    // 5-byte stream gives null and a 4-byte stream gives its text. limit must be below
    // Int.MAX_VALUE, since limit + 1 would wrap negative and readNBytes rejects a negative length.
    val bytes = readNBytes(limit + 1)
    return if (bytes.size > limit) null else String(bytes, Charsets.UTF_8)
}
