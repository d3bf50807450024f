/*
 * Limits read-ahead and reads against a StreamState. readAhead returns 0 when throttling is off or
 * the target is busy, otherwise the packed result of consuming the requested window. awaitRead
 * returns the part of the request that was not settled.
 */
package unnamed

class ThrottledReader(
    val source: StreamState,
    var throttle: Boolean
) : ReadSource {
    override fun readAhead(
        position: Long,
        requestedBytes: Long,
        maxBufferBytes: Int
    ): Long {
        if (!throttle || source.target.isBusy()) return 0L
        val startBlock = source.toAxis(requestedBytes)
        val nextWindow = source.target.consume(source.reverseIfNeeded(startBlock))
        val current = source.reverseIfNeeded(nextWindow)
        return source.toPacked(current)
    }

    override suspend fun awaitRead(
        position: Long,
        requestedBytes: Long
    ): PackedVec2 {
        if (!throttle) return PackedVec2(0L)
        // While settling nothing is allowed, so the whole request comes back.
        val allowed = if (source.isSettling) 0L else source.settle(requestedBytes).packedValue
        return PackedVec2(requestedBytes) - PackedVec2(allowed)
    }
}
