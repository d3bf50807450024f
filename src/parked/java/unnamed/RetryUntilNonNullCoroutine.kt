package unnamed

/**
 * Yields values from [cache] until it returns null.
 */
public suspend fun SequenceScope<Any>.retryUntilNonNull(cache: ResponseCache) {
    // Null ends the sequence and is never yielded.
    do {
        val value = cache.invoke()
        if (value != null) {
            yield(value)
        }
    } while (value != null)
}
