package unnamed

import com.pelvadex.android.vpn.TemplateSetStore
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class TemplateRepository2(
    client: HttpClient,
    private val fetcher: RemoteConfigManager,
    private val store: TemplateSetStore
) {
    private val scope =
        CoroutineScopes.create(
            cn.E(
                JobFactory.newJob(),
                IoDispatcher.instance,
            ),
        )
    private val httpClient: HttpClient =
        HttpClient(
            client
                .newBuilder()
                .apply {
                    // Template downloads use this derived client, which has a 12-second timeout.
                    timeout = Timeouts.ofSeconds(12L)
                },
        )
    private val fileStamps = ConcurrentHashMap<String, List<FileStamp>>()
    private val lock = RefreshLock()
    private var lastUpdate = 0L
    private var cacheKey: String? = null
    private var job: PendingTask? = null

    suspend fun fetchTemplate(url: String): String? {
        val builder = RequestBuilder(4)
        builder.url(url)
        builder.method("GET", null)
        // A missing response makes the method return null instead of throwing.
        val response =
            RequestExecutor.await(
                HttpCall(
                    httpClient,
                    builder.build(),
                ),
                UrlCallback(url, 3),
            ) ?: return null
        // use closes the response on every path, including each early null.
        return response.use {
            if (!response.isOk()) {
                Log.w("V2RaySocks", "Template download failed: url=$url code=${response.statusCode}")
                return@use null
            }

            val body = response.payload ?: return@use null
            // 2097152 bytes is 2 MiB (2 × 1024 × 1024). An oversized declared size is rejected
            // before any bytes are read.
            if (body.size() > 2097152L) {
                Log.w("V2RaySocks", "Template too large, skipped: url=$url bytes=${body.size()}")
                return@use null
            }

            val content = body.reader().asInputStream().use { stream ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                var total = 0
                while (true) {
                    val count = stream.read(buffer)
                    if (count < 0) {
                        break
                    }

                    total += count
                    // The running total is checked too, because the declared size need not match
                    // the bytes streamed. Reading stops once the total passes 2 MiB.
                    if (total > 2097152) {
                        Log.w("V2RaySocks", "Template exceeded size limit, skipped: url=$url")
                        return@use null
                    }

                    output.write(buffer, 0, count)
                }

                // Decoding happens once, after all chunks are collected, so a UTF-8 character
                // split across two 8192-byte reads still decodes correctly.
                output.toString(StandardCharsets.UTF_8.name())
            } ?: return@use null

            // Content that fails the routing check is discarded, the same as a failed download.
            if (validateTemplate(content, url)) {
                content
            } else {
                null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadTemplates(): Result<Any?> =
        CoroutineLauncher.withContext(IoDispatcher.instance, TemplateLoadBlock(this, null)) as Result<Any?>

    @Suppress("UNCHECKED_CAST")
    suspend fun buildConfig(url: String): Result<Unit> =
        try {
            // A null result becomes an IllegalStateException. The catch below turns it into a
            // failure.
            val remoteConfig =
                (CoroutineScopes.withScope(ConnectAction(this, url, null, 25)) as Map<String, Any?>?)
                    ?: error("Required sing-box templates are unavailable")
            store.createSet(
                subscriptionUrl = url,
                config = remoteConfig,
                updatedAtMs = System.currentTimeMillis(),
                isDefaultSet = false
            ).map { }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it propagates instead of becoming a Result.failure.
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
        // Matching modification times and sizes mean the files are treated as unchanged, and they
        // are not read or validated again.
        if (fileStamps[folderKey] == stamps) {
            return true
        }

        val valid = TemplateSetStore.configFileNames.all { name ->
            val templateFile = File(file, name)
            // Each file must exist, be at most 2 MiB, read as UTF-8 and pass validation. A read
            // error counts as invalid, and all stops at the first failure.
            templateFile.isFile &&
                templateFile.length() <= 2097152L &&
                runCatching { FileReaders.readText(templateFile, StandardCharsets.UTF_8) }
                    .map { validateTemplate(it, templateFile.absolutePath) }
                    .getOrDefault(false)
        }

        if (valid) {
            // Clearing first keeps only the most recently validated folder cached. A failed check
            // leaves the existing entries as they are.
            fileStamps.clear()
            fileStamps[file.absolutePath] = stamps
        }

        return valid
    }

    companion object {
        private fun validateTemplate(content: String, name: String): Boolean {
            val valid = SingBoxTemplates.isRoutable(content)
            if (!valid) {
                Log.w("V2RaySocks", "Template does not satisfy Android routing requirements: $name")
            }

            return valid
        }
    }
}
