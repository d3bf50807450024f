package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles one gesture: starts a step for [content], passes the first event on and reports the
 * final event to [callback].
 */
class ScopedCollectJob(
    private val scope: CoroutineScope,
    private val coroutineContext: suspend ScopedDensity.(Long) -> Unit,
    private val callback: (Any?) -> Any?,
    private val content: ScopedDensity
) {
    /**
     * Processes the events of [anchors] for the [callback].
     */
    suspend fun collect(anchors: DelegatingDensity) {
        // This job is the parent of every later launch for this gesture.
        val parent =
            scope.launch {
                with(CoroutineStep(content)) { execute() }
            }
        val collectJob = CoroutineUtils.runDefault(anchors)
        collectJob.markDone()
        // Snapshot collection is started only when a non-default handler was given.
        if (coroutineContext != CoroutineUtils.DEFAULT_CONTEXT) {
            CoroutineUtils.launchScoped(scope, parent) {
                collectSnapshot(this@ScopedCollectJob.coroutineContext, content, collectJob)
            }
        }
        // Wait for the final event on the main pass.
        val targetValue = CoroutineUtils.awaitFirstMatch(anchors, CallState.Main)
        // With no final event on the main pass the content is stopped and callback is never
        // called.
        if (targetValue == null) {
            CoroutineUtils.launchScoped(scope, parent) { stopContent(content) }
        } else {
            targetValue.markDone()
            CoroutineUtils.launchScoped(scope, parent) { resumeContent(content) }
            // The timestamp is reported only after the resume is launched.
            callback.onEvent(Event(targetValue.timestamp))
        }
    }
}
