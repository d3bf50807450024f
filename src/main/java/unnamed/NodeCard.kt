package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The node card's parts that ComposeUtils names: its content, its toggle, the tag images' load
// and the restart scopes of its composables.

/** The composition local through which MainActivity hands its TagImageLoader to the tag images. */
object RendererLocals {
    @JvmField
    val rendererKey = FallbackScheme(null)
}

/** The card's content: the node's flag and name, the zone of its rate rule, its latency by the method, and its tags. */
class ConnectionContent(
    private val rank: Int?,
    private val node: Node,
    private val method: String,
    private val tags: List<*>,
    private val zone: String?,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as GroupComposer
        ComposeUtils.renderBadge(node.country.orEmpty(), ModifierCompanion.empty, composer, 0)
        composer.text(node.name.orEmpty())
        if (zone != null) composer.text(zone)
        if (rank != null) ComposeUtils.renderLatency(rank, method, composer, 0)
        if (tags.isNotEmpty()) ComposeUtils.renderTagRow(tags, composer, 0)
        return Unit
    }
}

/** Opens or closes the card's rate timeline (9), or closes it (10). */
class ToggleCallback(private val expanded: MutableValue, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any {
        expanded.setValue(kind.toInt() == 9 && expanded.getValue() != true)
        return Unit
    }
}

/** Runs [body] as a suspend block that is called with its scope and its continuation. */
private fun suspendBlock(continuation: Any?, body: suspend () -> Any?): Any? {
    @Suppress("UNCHECKED_CAST")
    return body.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** A tag's image loaded into the state it is given, or none on a dark surface, where the tag shows as text. */
class TagBitmapLoader(
    private val darkSurface: Boolean,
    private val loader: TagImageLoader,
    private val tag: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (Any?, Any?) -> Any? {
    override fun invoke(state: Any?, continuation: Any?): Any? = suspendBlock(continuation) {
        loadState(state as MutableValue, loader, tag, darkSurface)
    }
}

/** The tag image's effect: the loader fills the image's state. */
class BitmapLoadEffect(
    private val loader: (Any?, Any?) -> Any?,
    private val bitmap: MutableValue,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = loader.invoke(bitmap, continuation)
}

/** A tag image missing from memory and disk: downloaded from its address ([seed]) and kept under [fileKey]. */
class TagImageDownload(
    private val cache: TagImageLoader,
    private val fileKey: String,
    private val key: String,
    private val seed: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) {
    suspend operator fun invoke(): Bitmap? = cache.loadTagImage(fileKey, key, seed)
}

/** A byte as two lower-case hex digits (kind 26). */
class HexFormatter(@Suppress("UNUSED_PARAMETER") kind: Int) : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}

// The restart scopes of the card's composables: each runs its composable again with its arguments.

class ServerCardUpdate(
    private val node: Node, private val modifier: UiModifier, private val expanded: Boolean, private val rank: Int?,
    private val timeZones: Map<*, *>?, private val dynamicRates: Map<*, *>?, private val zone: String?, private val method: String?,
    private val onClick: () -> Any?, private val changed: Int, private val defaults: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        ComposeUtils.renderServerCard(node, modifier, expanded, rank, timeZones, dynamicRates, zone, method, onClick, first as GroupComposer,
            changed or 1, defaults)
        return Unit
    }
}

class LatencyUpdate(private val ms: Int, private val changed: Int, private val phase: String) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        ComposeUtils.renderLatency(ms, phase, first as GroupComposer, changed or 1)
        return Unit
    }
}

/** The tag image's restart scope (kind 2). */
class LabelUpdate(private val tag: String, private val changed: Int, @Suppress("UNUSED_PARAMETER") kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        ComposeUtils.renderTagImage(tag, first as GroupComposer, changed or 1)
        return Unit
    }
}

class BadgeUpdate(private val text: String, private val modifier: UiModifier, private val flags: Int, @Suppress("UNUSED_PARAMETER") kind: Byte) :
    (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        ComposeUtils.renderBadge(text, modifier, first as GroupComposer, flags or 1)
        return Unit
    }
}
