/*
 * Raises step to serverInfo only when serverInfo is larger, then shows loading for half a second.
 */
package unnamed

import kotlinx.coroutines.delay

suspend fun DelayedLoadingContinuation(
    serverInfo: Int,
    step: IntState,
    isLoading: BooleanState,
) {
    val min = step.get()
    if (serverInfo > min) {
        step.set(serverInfo)
        isLoading.value = true
        delay(500L)
        isLoading.value = false
    }
}
