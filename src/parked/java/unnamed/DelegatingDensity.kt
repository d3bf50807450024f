package unnamed

import androidx.compose.ui.unit.Density
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A scope for handling the events of a node, delegating density conversions to that node.
 */
class DelegatingDensity(
    private val layoutNode: cn2,
    /**
     * The continuation to resume once handling is finished.
     */
    private val continuation: Continuation<Unit>,
) :
    Density by layoutNode,
    Continuation<Unit> {
    /**
     * We need to store the continuation to be able to cancel it.
     */
    var awaitLayoutContinuation: CancellableContinuation<Unit>? = null
    /**
     * Records the state passed to awaitLayoutDirection; starts as CallState.Main.
     */
    var layoutDirection = CallState.Main

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /**
     * The handler is removed under the node's lock before the waiting caller is resumed.
     */
    override fun resumeWith(result: Result<Unit>) {
        // Unregister this handler from the node once finished.
        synchronized(layoutNode.lock) {
            layoutNode.observers.remove(this)
        }
        continuation.resumeWith(result)
    }

    /**
     * Returns half of the space by which the minimum size exceeds the node's size on each axis,
     * packed as two floats.
     */
    fun centerOffset(): Long {
        val coordinator = AppUtils.requireCoordinator(layoutNode)

        val containerSize = layoutNode.convertSize(coordinator.coordinates.packedSize)
        val childSize = layoutNode.packedSize

        // Negative differences clamp to 0. Example: container 100x40, node 60x50 gives x 20, y 0,
        // packed as 10f in the high 32 bits and 0f in the low.
        val xOffset = max(0f, containerSize.width - childSize.width)
        val yOffset = max(0f, containerSize.height - childSize.height)
        return ((xOffset / 2f).toRawBits().toLong() shl 32) or ((yOffset / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /**
     * Returns the layout info of the node.
     */
    fun getLayoutInfo(): LayoutInfo = AppUtils.requireCoordinator(layoutNode).coordinates

    /**
     * Suspends until the continuation registered together with [awaitState] is resumed.
     */
    suspend fun awaitLayoutDirection(awaitState: CallState) {
        suspendCancellableCoroutine { continuation ->
            this.layoutDirection = awaitState
            awaitLayoutContinuation = continuation
        }
    }

    private suspend fun <T> awaitWithTimeout(
        timeMillis: Long,
        block: suspend DelegatingDensity.() -> T,
    ): T {
        // A non-positive timeout fails a pending wait at once, but block still runs.
        if (timeMillis <= 0L) {
            awaitLayoutContinuation?.resumeWithException(ov1(timeMillis))
        }
        val timeoutJob =
            layoutNode.coroutineScope.launch {
                delay(timeMillis)
                awaitLayoutContinuation?.resumeWithException(ov1(timeMillis))
            }
        val ret: T
        try {
            ret = block()
        } finally {
            // Cancelled in finally, whether block returns or throws, so the timer cannot fail a
            // later wait.
            timeoutJob.cancel(CancellationCauses.TIMEOUT)
        }
        return ret
    }

    /**
     * Runs a given [block] of code with a timeout. If the [block] takes longer than [timeMillis],
     * the result will be null, and a pending [awaitLayoutDirection] is resumed with a timeout exception.
     */
    suspend fun <T> withTimeoutOrNull(
        timeMillis: Long,
        block: suspend DelegatingDensity.() -> T,
    ): T? {
        return try {
            awaitWithTimeout(timeMillis, block)
        } catch (e: ov1) {
            null
        }
    }
}
