/*
 * Emits every element received from a channel into a FlowCollector; when consume is set, it
 * cancels the channel afterwards, including after a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ThrowingCollector
import java.util.concurrent.CancellationException

suspend fun <T> consumeEach(
    collector: FlowCollector<T>,
    channel: ReceiveChannel<T>,
    consume: Boolean
) {
    // A collector that has already failed rethrows its failure
    if (collector is ThrowingCollector) throw collector.e
    var cause: Throwable? = null
    try {
        for (element in channel) {
            collector.emit(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        if (consume) {
            // A failure that is not already a CancellationException is wrapped in one with the
            // failure as its cause; after normal completion, cancel gets null.
            val cancelException = cause?.let {
                it as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
            }
            channel.cancel(cancelException)
        }
    }
}

fun Source.toSnapshot(): Snapshot {
    return Snapshot(first, second, third, fourth)
}
