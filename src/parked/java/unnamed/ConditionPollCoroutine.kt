/*
 * Loops without end, passing the negated test of each awaited value to sink.
 */
package unnamed

internal suspend fun conditionPollCoroutine(pollSource: DelegatingDensity, sink: (Any?) -> Any?) {
    while (true) {
        sink.onResult(!ErrorFormatter.test(pollSource.awaitLayoutDirection(CallState.Initial) as SnapshotList))
    }
}
