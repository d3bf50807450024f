package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import com.pelvadex.android.R
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Runs one of several coroutine bodies, selected by [kind].
 */
class BackgroundWorkCoroutine(val input: Any?, val params: Any?, val kind: Byte) {

    constructor(params: Any?, kind: Byte) : this(null, params, kind)

    /**
     * Any kind above 6 collects the StateFlow and never returns normally.
     */
    suspend operator fun invoke(arg: Any?): Any? = when (kind.toInt()) {
        0 -> forwardEvents()
        1 -> {
            // Failures are only logged.
            try {
                prepareVpnSubscription()
            } catch (t: Throwable) {
                Log.w("V2RaySocks", "VPN subscription unavailable: ${t.message}")
            }
            Unit
        }
        2 -> dismissAfterTimeout()
        3 -> settleAnimation()
        4 -> loadTagImage()
        5 -> {
            (params as ValueForwarder).send(arg)
            Unit
        }
        6 -> awaitRecomposerShutdown()
        else -> collectState()
    }

    private suspend fun forwardEvents() {
        val source = input as EventSource
        FlowSubscriptions.consume(source.events, EventTask(params as EventSink, null, 1))
    }

    private suspend fun prepareVpnSubscription() {
        val core = (params as VpnController).core
        withContext(Dispatchers.Main.immediate, VpnCoreTask(core, null, 0))
    }

    private suspend fun dismissAfterTimeout() {
        val entry = input as SnackbarEntry? ?: return
        val policy = params as TimeoutPolicy?
        val baseTimeout = when (EnumSupport.ordinalOf(entry.visuals.duration)) {
            0 -> 4000L
            1 -> 10000L
            2 -> Long.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
        val timeout = if (policy != null) {
            val systemPolicy = policy as SystemTimeoutPolicy
            // Only finite durations that fit in an Int go to the manager. Long.MAX_VALUE means the
            // entry stays until acted on.
            if (baseTimeout < 2147483647L) {
                // Flags 3: the content has icons and text.
                val recommended = systemPolicy.manager.getRecommendedTimeoutMillis(baseTimeout.toInt(), 3)
                // The manager's Int.MAX_VALUE also means indefinite, so it maps to Long.MAX_VALUE
                // and the delay never ends.
                if (recommended != Int.MAX_VALUE) recommended.toLong() else Long.MAX_VALUE
            } else {
                baseTimeout
            }
        } else {
            baseTimeout
        }
        delay(timeout)
        val result = entry.result
        // Completes only if nothing else has completed the result, so an earlier action outcome is
        // kept.
        if (result.currentState() is IncompleteState) {
            result.complete(SnackbarOutcome.Dismissed)
        }
    }

    private suspend fun settleAnimation() {
        val animation = (input as AnimationHolder).animation as AnimatedValue
        animation.animateTo(0f, params as MotionSpec)
    }

    private suspend fun loadTagImage(): Any? {
        val key = Objects2.normalize(input as String)
        // A key that normalizes to empty returns null without reading or sweeping the cache.
        if (key.length == 0) {
            return null
        }
        val cache = params as TagImageCache
        val seed = cache.settings.current().keyPrefix() + key
        // The hashed seed includes the settings prefix, so a prefix change leads to different file
        // names for the same tag.
        val fileKey = key + "-" + sha256(seed).take(6).joinToString("", transform = HexFormatter(26))

        // Stale files are swept at most once a day.
        val now = System.currentTimeMillis()
        val lastCleanup = cache.lastCleanup
        val previous = lastCleanup.get()
        // 86400000 ms is 24 hours. compareAndSet lets only one concurrent caller win the sweep for
        // that window.
        if (now - previous >= 86400000L && lastCleanup.compareAndSet(previous, now)) {
            val dir = File(cache.context.filesDir, "tag-images")
            val files = dir.listFiles() ?: emptyArray()
            for (file in files) {
                // 2592000000 ms is 30 days.
                if (file.isFile && System.currentTimeMillis() - file.lastModified() >= 2592000000L) {
                    TagImageCache.delete(file)
                }
            }
            TagImageCache.trimDirectory(dir)
        }

        val cached = synchronized(cache.memory) {
            cache.memory.get(fileKey) as Bitmap?
        }
        if (cached != null) {
            return cached
        }

        var bitmap: Bitmap? = null
        val file = File(File(cache.context.filesDir, "tag-images"), "$fileKey.img")
        if (file.exists() && file.isFile) {
            // Files older than 30 days or larger than 2 MiB are dropped.
            if (System.currentTimeMillis() - file.lastModified() >= 2592000000L) {
                TagImageCache.delete(file)
            } else if (file.length() > 2097152L) {
                TagImageCache.delete(file)
            } else {
                // A bounds-only decode reads the dimensions without allocating pixels. Null
                // options or a failed decode deletes the file.
                val bounds = BitmapFactory.Options()
                bounds.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, bounds)
                val options = TagImageCache.decodeOptions(bounds.outWidth, bounds.outHeight)
                val decoded = if (options == null) null else BitmapFactory.decodeFile(file.absolutePath, options)
                if (decoded == null) {
                    TagImageCache.delete(file)
                } else {
                    bitmap = decoded
                }
            }
        }
        if (bitmap != null) {
            synchronized(cache.memory) {
                cache.memory.put(fileKey, bitmap)
            }
            return bitmap
        }
        // On a miss in both memory and disk, the load goes through inflight keyed by fileKey.
        return cache.inflight.load(fileKey, TagImageDownload(cache, fileKey, key, seed, null))
    }

    private suspend fun awaitRecomposerShutdown() {
        val recomposer = input as RecomposerHandle
        val view = params as View
        try {
            recomposer.stateFlow.first(StateCheck(2, null, 0))
        } finally {
            // The tag is cleared even on cancellation, but only while it still points at this
            // recomposer, so a newer context is kept.
            if (ViewCompositionTags.compositionContext(view) === recomposer) {
                view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
            }
        }
    }

    private suspend fun collectState(): Nothing {
        (input as StateFlow<*>).collect(StateCollector(params as StateReceiver, 8))
    }

    companion object {
        private fun sha256(s: String): ByteArray =
            MessageDigest.getInstance("SHA-256")
                .digest(s.toByteArray(StandardCharsets.UTF_8))

    }
}
