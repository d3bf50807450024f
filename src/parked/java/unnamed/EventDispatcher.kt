/*
 * Delivers an event by calling AppUtils.visitAncestorsSuspend for each registered handler in
 * order.
 */
package unnamed

import androidx.compose.runtime.collection.mutableVectorOf

class EventDispatcher {
    val handlers = mutableVectorOf<EventHandler>()
    suspend fun dispatch(event: EventMessage) {
        handlers.forEach { handler ->
            AppUtils.visitAncestorsSuspend(handler) { event }
        }
    }
}
