/*
 * Downloads tag images over OkHttp, decodes a downscaled bitmap, and keeps it both in an in-memory
 * LRU cache and as a file under the app's tag-images directory. loadTagImage allows at most four
 * downloads at once, rejects failed responses and bodies over 2 MiB, and reads the image bounds
 * first to pick a power-of-two sample size. It then writes the raw bytes to disk and caches the
 * bitmap under the node key. Files go through a temporary file and a rename, and each save trims
 * the directory by recency to a file count and total size. Every failure logs a warning and yields
 * null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.util.LruCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.BufferedSource

class TagImageLoader(
    val context: Context,
    val client: OkHttpClient,
    val dispatcher: RemoteConfigManager,
) {
    /**
     * LruCache counts each entry as one unless sizeOf is overridden, so this holds up to 4,096
     * bitmaps; writes synchronize on the cache itself.
     */
    val memoryCache = LruCache<String, Bitmap>(4_096)
    /**
     * Caps concurrent loadTagImage downloads at four.
     */
    val requestLimiter = Semaphore(4)
    /**
     * SupervisorJob keeps one failed download from cancelling the scope's other downloads; work
     * runs on Dispatchers.IO.
     */
    val downloader = Downloader(
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
    )
    val sequence = AtomicLong(0)

    suspend fun loadTagImage(
        nodeKey: String,
        tag: String,
        url: String,
    ): Bitmap? {
        // Acquired before the try, so the finally releases only a permit this call actually holds,
        // including on the early null returns inside.
        requestLimiter.acquire()
        return try {
            val request = Request.Builder().url(url).get().build()

            runCatching {
                // execute blocks the calling thread; use closes the response on every exit, and
                // each return null leaves loadTagImage directly without reaching getOrElse.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        Log.w(TAG, "Tag image download failed: tag=$tag code=${response.code}")
                        return null
                    }

                    val body = response.body
                    // contentLength is -1 when the length is unknown, so such bodies pass here and
                    // readBounded enforces the limit while reading.
                    if (body == null || body.contentLength() > MAX_TAG_IMAGE_BYTES) {
                        Log.w(
                            TAG,
                            "Tag image missing or too large: tag=$tag bytes=${body?.contentLength()}",
                        )
                        return null
                    }

                    val bytes = readBounded(body.source())
                    if (bytes == null || bytes.isEmpty()) {
                        Log.w(TAG, "Tag image download returned empty or oversized body: tag=$tag")
                        return null
                    }

                    // This first pass only fills outWidth and outHeight without allocating pixels;
                    // undecodable bytes leave them at -1, which createSampleOptions turns into
                    // null.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                    val sampleOptions = createSampleOptions(bounds.outWidth, bounds.outHeight)
                    val bitmap = sampleOptions?.let {
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it)
                    }

                    if (bitmap == null) {
                        Log.w(TAG, "Tag image decode failed: tag=$tag")
                        return null
                    }

                    // The file keeps the raw downloaded bytes, not the downsampled bitmap.
                    saveTagImage(nodeKey, bytes)
                    synchronized(memoryCache) {
                        memoryCache.put(nodeKey, bitmap)
                    }
                    bitmap
                }
            }.getOrElse { error ->
                Log.w(TAG, "Tag image download exception: tag=$tag reason=${error.message}")
                // Exceptions from the call, the read or the decode end here as null.
                null
            }
        } finally {
            requestLimiter.release()
        }
    }

    /** A tag's image: from memory, else its file, else downloaded from the remote config's tag image address. */
    suspend fun loadImageSync(tag: String?): Bitmap? = BackgroundWorkCoroutine(tag, this, 4).invoke(null) as Bitmap?

    private fun readBounded(source: BufferedSource): ByteArray? =
        source.inputStream().use { input ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var total = 0

            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                total += read
                // The count is checked before writing, so a body stops just past the limit even
                // without a declared length. Example: a read that lifts total from 2,097,000 to
                // 2,097,400 exceeds 2,097,152, and the whole body is discarded as null.
                if (total > MAX_TAG_IMAGE_BYTES) {
                    return@use null
                }
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }

    fun saveTagImage(
        nodeKey: String,
        bytes: ByteArray,
    ) {
        // If the directory cannot be created, the save is skipped entirely, trimming included.
        val directory = File(context.filesDir, "tag-images")
        if (!directory.exists() && !directory.mkdirs()) {
            Log.w(TAG, "Create tag image directory failed: dir=${directory.absolutePath}")
            return
        }

        val target = File(File(context.filesDir, "tag-images"), "$nodeKey.img")
        // The bytes are written in full to a .tmp sibling before the target is touched.
        val temporary = File(directory, "${target.name}.tmp")

        runCatching {
            temporary.outputStream().use { it.write(bytes) }
            // A failed delete of the old file throws into onFailure, which removes the temporary
            // file.
            if (target.exists() && !target.delete()) {
                throw IOException("Delete old tag image failed")
            }
            // If the rename fails, a copy overwrites the target instead; a leftover .tmp is only
            // logged.
            if (!temporary.renameTo(target)) {
                temporary.copyTo(target, overwrite = true)
                if (!temporary.delete()) {
                    Log.w(TAG, "Delete temp tag image failed: file=${temporary.absolutePath}")
                }
            }
        }.onFailure { error ->
            Log.w(TAG, "Write tag image failed: file=${target.absolutePath} reason=${error.message}")
            deleteTagImage(temporary)
        }
        // Trimming runs after every save attempt that got past directory creation, whether the
        // write succeeded or not.
        trimTagImageDirectory(directory)
    }

    companion object {
        private const val TAG = "ProxyClient"

        fun trimTagImageDirectory(dir: File) {
            val imgs = (dir.listFiles() ?: emptyArray()).asSequence()
                .filter { it.isFile }
                .sortedByDescending { it.lastModified() }
                .toList()

            var totalBytes = 0L
            // Files are ranked newest first, and each size is added before the check. Once the
            // running total passes 32 MiB, that file and every older one is deleted, as is every
            // file from index 256 on. Example: sizes of 20, 10 and 5 MiB, newest first, give
            // totals of 20, 30 and 35, so only the 5 MiB file goes.
            imgs.forEachIndexed { idx: Int, f: File ->
                totalBytes += f.length()
                if (idx >= MAX_TAG_IMAGE_FILES || totalBytes > MAX_TAG_IMAGE_DIR_BYTES) {
                    deleteTagImage(f)
                }
            }
        }

        fun deleteTagImage(file: File) {
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "Delete tag image failed: file=${file.absolutePath}")
            }
        }

        fun createSampleOptions(
            width: Int,
            height: Int,
        ): BitmapFactory.Options? {
            // Non-positive sizes, as left by a failed bounds decode, and images over 64 Mi pixels
            // get null. The product is taken as Long so that large sides cannot overflow Int.
            if (width <= 0 || height <= 0 || width.toLong() * height > MAX_TAG_IMAGE_PIXELS) {
                return null
            }

            var sampleSize = 1
            // Doubles the sample size until both sides divided by it fit within 256 px. Example:
            // 1000x600 gives 500 at 2, then 250 and 150 at 4, so the loop stops at 4.
            while (width / sampleSize > TARGET_TAG_IMAGE_SIZE_PX ||
                height / sampleSize > TARGET_TAG_IMAGE_SIZE_PX
            ) {
                sampleSize *= 2
            }

            return BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            }
        }

        private const val MAX_TAG_IMAGE_BYTES = 2 * 1024 * 1024
        private const val MAX_TAG_IMAGE_PIXELS = 64L * 1024L * 1024L
        private const val MAX_TAG_IMAGE_DIR_BYTES = 32L * 1024L * 1024L
        private const val MAX_TAG_IMAGE_FILES = 256
        private const val TARGET_TAG_IMAGE_SIZE_PX = 256
    }
}

/** Runs the loader's downloads in its own scope, one at a time for each file key; a second caller waits for it. */
class Downloader(val scope: CoroutineScope) {
    /**
     * Maps each file key to its in-flight download and is guarded by synchronizing on the map
     * itself.
     */
    private val running = HashMap<String, Deferred<Bitmap?>>()

    /**
     * getOrPut under the lock makes concurrent callers for one key share one Deferred. await runs
     * after the lock is released, so waiting never holds it.
     */
    suspend fun load(fileKey: String, download: TagImageDownload): Bitmap? = synchronized(running) {
        running.getOrPut(fileKey) {
            // The handler removes the entry only if it still maps to this job, so a newer download
            // under the same key stays. A call after completion starts a fresh download.
            scope.async { download() }.also { job -> job.invokeOnCompletion { synchronized(running) { running.remove(fileKey, job) } } }
        }
    }.await()
}
