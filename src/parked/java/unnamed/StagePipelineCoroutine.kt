/*
 * Suspends on worker(input), then passes its result to stage.h.
 */
package unnamed

internal suspend fun stagePipelineCoroutine(
    stage: lh0,
    input: Any?,
    worker: suspend (Any?) -> Any?,
) {
    stage.h(worker(input))
}
