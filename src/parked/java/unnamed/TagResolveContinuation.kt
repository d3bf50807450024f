/*
 * After pending work, resolves the current address and destination on the dispatcher of
 * disallowedApps when both are non-empty, then sets finished.
 */
package unnamed

import kotlinx.coroutines.withContext

suspend fun TagResolveContinuation(
    controller: SelectionManager,
) {
    controller.awaitPending()
    val result = controller.current()
    if (result != null) {
        val (address, destination) = result
        val owner = controller.disallowedApps
        if (owner != null) {
            if (address.isNotEmpty() && !destination.isEmpty()) {
                val resolveTask: suspend () -> Unit = { owner.resolve(destination, address) }
                withContext(owner.dispatcher) {
                    owner.execute(resolveTask)
                }
            }
        }
    }
    controller.finished = true
}
