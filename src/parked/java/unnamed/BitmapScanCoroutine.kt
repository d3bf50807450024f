/*
 * Walks a word array in which each byte stands for one slot, and emits the stored value of every
 * slot whose low byte is below 128 to the collector, one at a time. Before each emit it saves the
 * word index, the remaining shifted bits, the byte position and the limit into fields. When the
 * coroutine is resumed, it continues from the byte after the slot it just emitted. Before each
 * emit it also writes the slot's flat index to the sink's position.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("ObjectPropertyName")
private const val SCAN_MASK = -0x7f7f7f7f7f7f7f80L
@Suppress("ObjectPropertyName")
private const val SCAN_EXPECTED = -9187201950435737472L

class BitmapScanCoroutine(
    val source: SlotCollection,
    val target: CoroutineSink,
    completion: Continuation<Unit>?,
) : RestrictedCoroutineLambda(completion),
    ScopedSuspendFunction2<FlowValue, Continuation<Unit>, Any?> {

    lateinit var savedTarget: CoroutineSink
    lateinit var savedSource: SlotCollection
    lateinit var words: LongArray
    var last: Int = 0
    var wordIndex: Int = 0
    var limit: Int = 0
    var slot: Int = 0
    var bits: Long = 0L
    var resumed: Boolean = false
    var collector: Any? = null

    /**
     * Each invoke builds a fresh instance, so every collection keeps its own scan position.
     */
    override fun invoke(value: FlowValue, completion: Continuation<Unit>): Any? =
        (create(completion, value) as BitmapScanCoroutine).invokeSuspend(Unit)

    override fun create(completion: Continuation<Unit>?, value: Any?): Continuation<Unit> {
        val coroutine = BitmapScanCoroutine(source, target, completion)
        coroutine.collector = value
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        val scope: FlowValue
        val table: SlotCollection
        val sink: CoroutineSink
        val words: LongArray
        val last: Int
        var i: Int
        var k = 0
        var limit = 0
        var bits: Long = 0L
        var found = false
        if (resumed) {
            k = slot
            limit = this.limit
            bits = this.bits
            i = wordIndex
            last = this.last
            words = this.words
            table = savedSource
            sink = savedTarget
            scope = collector as FlowValue
            // Resume path: restore the saved cursor, then continue stepping through the current
            // word.
            result.throwOnFailure()
            // Move on to the slot after the one that was just emitted.
            while (true) {
                bits = bits shr 8
                if (++k >= limit) {
                    // A full word (limit 8) that runs out moves the scan on to the next word. The
                    // last word, whose limit is 7, ends the scan instead.
                    if (limit == 8 && i != last) {
                        i++
                        break
                    }
                    return Unit
                }
                if ((bits and 0xFFL) < 128L) {
                    found = true
                    break
                }
            }
        } else {
            result.throwOnFailure()
            scope = collector as FlowValue
            table = source
            words = table.storage.words
            // Only words 0 through size-2 are scanned. Example: 3 words give last 1, and fewer
            // than 2 words end the scan at once.
            last = words.size - 2
            if (last < 0) {
                return Unit
            }
            sink = target
            i = 0
        }
        if (!found) {
            scan@ while (true) {
                bits = words[i]
                // When the combined mask test equals SCAN_EXPECTED, the whole word is skipped
                // without looking at its bytes. Otherwise each byte is checked in turn.
                if ((SCAN_MASK and (bits.inv() shl 7) and bits) != SCAN_EXPECTED) {
                    k = 0
                    // The expression gives 8 while i < last and 7 when i == last. For example,
                    // with i = last, (0).inv() is -1, ushr 31 gives 1, and the limit is 7.
                    limit = 8 - ((i - last).inv() ushr 31)
                    while (true) {
                        if (k >= limit) break
                        if ((bits and 0xFFL) < 128L) {
                            break@scan
                        }
                        bits = bits shr 8
                        k++
                    }
                    // Only the last word has a limit other than 8, so finding no hit in it ends
                    // the scan.
                    if (limit != 8) {
                        return Unit
                    }
                }
                if (i == last) {
                    return Unit
                }
                i++
            }
        }
        // Each word holds 8 slots. Example: word 2, byte 5 gives index 21.
        val index = (i shl 3) + k
        sink.position = index
        val value = table.storage.values[index]
        // All cursor state is stored before emit, because this instance is handed to emit as the
        // continuation.
        collector = scope
        savedTarget = sink
        savedSource = table
        this.words = words
        this.last = last
        wordIndex = i
        this.bits = bits
        this.limit = limit
        slot = k
        resumed = true
        scope.emit(value, this)
        return COROUTINE_SUSPENDED
    }
}
