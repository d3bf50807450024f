package unnamed

internal class ResumableCollector(
    private val source: CoroutineSource,
    private val target: CoroutineSink,
) {
    // Walks the linked entries starting at the head index and yields each stored value.
    suspend fun SequenceScope<Any?>.collectChain() {
        val state = source.state
        val offsets = state.offsets
        var co = state.index
        while (co != Int.MAX_VALUE) {
            // Bits 31 to 61 hold the next index. A value of 0x7FFFFFFF equals Int.MAX_VALUE and
            // ends the chain.
            val next = ((offsets[co] shr 31) and 0x7FFFFFFFL).toInt()
            target.index = co
            yield(source.state.values[co])
            co = next
        }
    }
}
