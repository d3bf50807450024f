/*
 * Collects the store's primary flow into a StateObserver tagged 0 when kind is 0, and the
 * secondary flow with tag 1 for any other kind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ResetJob(
    private val owner: StateOwner,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    // Collects the selected flow until the coroutine is cancelled.
    suspend fun runReset() {
        if (kind.toInt() == 0) {
            owner.store.primaryFlow.source.collect(StateObserver(owner, 0))
        } else {
            owner.store.secondaryFlow.source.collect(StateObserver(owner, 1))
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        runReset()
    }
}
