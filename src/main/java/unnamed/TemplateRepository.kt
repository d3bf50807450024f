/*
 * Downloads rule templates over HTTP and checks template folders on disk. fetchTemplate downloads
 * one template with a 12-second call limit and a 2097152-byte cap, then validates it. buildConfig
 * fetches every name in TemplateSetStore.configFileNames in parallel from one base URL and hands
 * the complete map to the store as a new set. refreshCache validates a folder's templates on disk
 * and remembers their modification times and sizes, so an unchanged folder is not read again.
 */
package unnamed

import com.pelvadex.android.vpn.TemplateSetStore
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class TemplateRepository(
    client: OkHttpClient,
    val fetcher: RemoteConfigManager,
    val store: TemplateSetStore
) {
    val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO,
        )
    private val httpClient: OkHttpClient =
            client
                .newBuilder()
                .apply {
                    // The limit covers the whole call, body reading included, and applies only to
                    // this derived client, not to the one passed in.
                    callTimeout(12L, TimeUnit.SECONDS)
                }.build()
    /**
     * Keyed by absolute folder path. refreshCache clears the map before storing, so it holds at
     * most one folder.
     */
    private val fileStamps = ConcurrentHashMap<String, List<FileStamp>>()
    val lock = Mutex()
    var lastUpdate = 0L
    var cacheKey: String? = null
    var job: Job? = null

    suspend fun fetchTemplate(url: String): String? {
        val builder = Request.Builder()
        builder.url(url)
        builder.method("GET", null)
        val response =
            httpClient.newCall(
                    builder.build(),
            ).awaitResponse { e ->
                Log.w("V2RaySocks", "Template download failed: url=$url", e)
            } ?: return null
        // use closes the response on every path, including each early null return below.
        return response.use {
            if (!response.isSuccessful) {
                Log.w("V2RaySocks", "Template download failed: url=$url code=${response.code}")
                return@use null
            }

            val body = response.body ?: return@use null
            // contentLength is -1 when the size is not declared, so this only rejects declared
            // oversizes; the read loop enforces the cap otherwise.
            if (body.contentLength() > 2097152L) {
                Log.w("V2RaySocks", "Template too large, skipped: url=$url bytes=${body.contentLength()}")
                return@use null
            }

            val content = body.byteStream().use { stream ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                var total = 0
                while (true) {
                    val count = stream.read(buffer)
                    if (count < 0) {
                        break
                    }

                    total += count
                    // The total is checked per read. Exactly 256 full reads of 8192 bytes reach
                    // 2097152 and pass; one more byte fails.
                    if (total > 2097152) {
                        Log.w("V2RaySocks", "Template exceeded size limit, skipped: url=$url")
                        return@use null
                    }

                    output.write(buffer, 0, count)
                }

                // Decoding happens once, after the whole body is buffered, so a multibyte
                // character split across two reads still decodes correctly.
                output.toString(StandardCharsets.UTF_8.name())
            } ?: return@use null

            if (validateTemplate(content, url)) {
                content
            } else {
                null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    /** The rule templates downloaded again, as the home asks for them. */
    suspend fun download(): Result<Any?> = loadTemplates()

    suspend fun loadTemplates(): Result<Any?> =
        withContext(Dispatchers.IO) { updateTemplates() } as Result<Any?>

    @Suppress("UNCHECKED_CAST")
    suspend fun buildConfig(url: String): Result<Unit> =
        try {
            val remoteConfig =
                (coroutineScope {
                    // The four templates are fetched together from the set's folder; one missing
                    // template leaves the whole set unavailable.
                    val downloads = TemplateSetStore.configFileNames.map { name ->
                        name to async { fetchTemplate(url.trimEnd('/') + "/" + name) }
                    }
                    // If any download returned null, takeIf yields null, error throws, and the
                    // generic catch below turns that into a failure result.
                    downloads.associate { (name, download) -> name to download.await() }
                        .takeIf { templates -> null !in templates.values }
                } as Map<String, String>?)
                    ?: error("Required sing-box templates are unavailable")
            val created = store.createSet(
                url,
                remoteConfig,
                System.currentTimeMillis(),
                false
            )
            // A failed publication comes back as its failure, which names the cause.
            if (created is CacheEntry) Result.success(Unit) else Result.failure(IllegalStateException(created.toString()))
        } catch (e: CancellationException) {
            // Rethrown so cancellation still reaches the caller's scope instead of being reported
            // as an ordinary failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    fun refreshCache(file: File): Boolean {
        val stamps = TemplateSetStore.configFileNames.map { name ->
            val templateFile = File(file, name)
            FileStamp(modifiedMs = templateFile.lastModified(), sizeBytes = templateFile.length())
        }

        val folderKey = file.absolutePath
        // A missing file reports 0 for both time and size, so a folder whose files are missing can
        // still match a stored entry.
        if (fileStamps[folderKey] == stamps) {
            return true
        }

        // all stops at the first name that fails, so later files are not read.
        val valid = TemplateSetStore.configFileNames.all { name ->
            val templateFile = File(file, name)
            templateFile.isFile &&
                templateFile.length() <= 2097152L &&
                runCatching { templateFile.readText(StandardCharsets.UTF_8) }
                    .map { validateTemplate(it, templateFile.absolutePath) }
                    .getOrDefault(false)
        }

        if (valid) {
            // Runs only after a successful check; a failed check keeps the previously stored
            // folder.
            fileStamps.clear()
            fileStamps[file.absolutePath] = stamps
        }

        return valid
    }

    companion object {
        /**
         * name is the URL or file path, used only in the warning.
         */
        private fun validateTemplate(content: String, name: String): Boolean {
            val valid = TemplateValidator.isValid(content)
            if (!valid) {
                Log.w("V2RaySocks", "Template does not satisfy Android routing requirements: $name")
            }

            return valid
        }
    }
}
