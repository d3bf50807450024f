package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUp

/**
 * Waits up to [timeout] for a drag. Returns Drag if one started with a known offset,
 * otherwise Up (consuming the change) when the pointer was released, or Cancel.
 */
public suspend fun AwaitPointerEventScope.awaitGesture(state: GestureState, timeout: Long): GestureResult {
    val change = withTimeoutOrNull(timeout) { awaitDragStart(state) }
    // A drag needs both a change within the timeout and a specified offset. Otherwise the latest
    // event decides between Up and Cancel.
    return if (change != null && state.offset.isSpecified) {
        GestureResult.Drag
    } else {
        val last = currentEvent.changes.first()
        // Only a release is consumed. Any other state is left for other handlers.
        if (last.changedToUp()) {
            last.consume()
            GestureResult.Up
        } else {
            GestureResult.Cancel
        }
    }
}

/**
 * Awaits the next first down whose uptime is at least the double-tap minimum time after [firstUp].
 */
public suspend fun AwaitPointerEventScope.awaitPointerUntil(firstUp: PointerInputChange): PointerInputChange {
    // With an up at 1000 ms and a 40 ms minimum, downs before 1040 ms are skipped.
    val minUptime = firstUp.uptimeMillis + viewConfiguration.doubleTapMinTimeMillis
    var lastEvent: PointerInputChange
    do {
        lastEvent = awaitFirstDown()
    } while (lastEvent.uptimeMillis < minUptime)
    return lastEvent
}
