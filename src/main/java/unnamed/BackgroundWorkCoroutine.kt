/*
 * Resolves a string key to a Bitmap, trying the memory cache first, then a file under
 * filesDir/tag-images, then the downloader. The file key joins the trimmed key with six digest
 * bytes, formatted by HexFormatter, of the config prefix plus the key. Callers that find at least
 * a day has passed since the last sweep race on an atomic timestamp, and the winner deletes
 * expired files and trims the directory. Memory cache reads and writes lock on the cache object.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * Runs one of several coroutine bodies, selected by [kind].
 */
class BackgroundWorkCoroutine(val input: Any?, val params: Any?, val kind: Byte) {

    constructor(params: Any?, kind: Byte) : this(null, params, kind)

    /** Kind 4: a tag's image; the other kinds wait in BackgroundWorkCoroutine.2.kt. */
    suspend operator fun invoke(arg: Any?): Any? = loadTagImage()

    private suspend fun loadTagImage(): Any? {
        val key = (input as String).trim()
        // An empty key returns null before any cache or file is touched.
        if (key.length == 0) {
            return null
        }
        val cache = params as TagImageLoader
        // The config prefix is part of the hash, so the same key under a different config maps to
        // a different file.
        val seed = cache.dispatcher.getCurrentConfig().keyPrefix() + key
        val fileKey = key + "-" + sha256(seed).take(6).joinToString("", transform = HexFormatter(26))

        // Stale files are swept at most once a day.
        val now = System.currentTimeMillis()
        val lastCleanup = cache.sequence
        val previous = lastCleanup.get()
        // compareAndSet lets only one of several concurrent callers that see the interval elapsed
        // run the sweep.
        if (now - previous >= 86400000L && lastCleanup.compareAndSet(previous, now)) {
            val dir = File(cache.context.filesDir, "tag-images")
            val files = dir.listFiles() ?: emptyArray()
            for (file in files) {
                if (file.isFile && System.currentTimeMillis() - file.lastModified() >= 2592000000L) {
                    TagImageLoader.deleteTagImage(file)
                }
            }
            TagImageLoader.trimTagImageDirectory(dir)
        }

        val cached = synchronized(cache.memoryCache) {
            cache.memoryCache.get(fileKey) as Bitmap?
        }
        if (cached != null) {
            return cached
        }

        var bitmap: Bitmap? = null
        val file = File(File(cache.context.filesDir, "tag-images"), "$fileKey.img")
        if (file.exists() && file.isFile) {
            // Files older than 30 days or larger than 2 MiB are dropped.
            if (System.currentTimeMillis() - file.lastModified() >= 2592000000L) {
                TagImageLoader.deleteTagImage(file)
            } else if (file.length() > 2097152L) {
                TagImageLoader.deleteTagImage(file)
            } else {
                // The first pass reads only the dimensions. When createSampleOptions returns null,
                // nothing is decoded and the file is deleted.
                val bounds = BitmapFactory.Options()
                bounds.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, bounds)
                val options = TagImageLoader.createSampleOptions(bounds.outWidth, bounds.outHeight)
                val decoded = if (options == null) null else BitmapFactory.decodeFile(file.absolutePath, options)
                // An undecodable file is deleted so that a later call downloads it again.
                if (decoded == null) {
                    TagImageLoader.deleteTagImage(file)
                } else {
                    bitmap = decoded
                }
            }
        }
        if (bitmap != null) {
            synchronized(cache.memoryCache) {
                cache.memoryCache.put(fileKey, bitmap)
            }
            return bitmap
        }
        // The downloader result is returned as is, without being put into the memory cache here.
        return cache.downloader.load(fileKey, TagImageDownload(cache, fileKey, key, seed, null))
    }

    companion object {
        private fun sha256(s: String): ByteArray =
            MessageDigest.getInstance("SHA-256")
                .digest(s.toByteArray(StandardCharsets.UTF_8))

    }
}
