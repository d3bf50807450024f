/*
 * Launches the store's press handling, suspends until the gesture is released, then launches its
 * release handling, each with the same callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResultDispatcher(
    val scope: CoroutineScope,
    val store: TimestampStore,
    val callback: PressFeedback,
)

suspend fun ResultDispatcher.invoke(gesture: ReleaseScope, position: PointerPosition) {
        scope.launch { store.onPress(position, callback) }
        val released = gesture.waitForRelease()
        scope.launch { store.onRelease(released, callback) }
}
