/*
 * Holds three suspend helpers. One announces a sync and restarts the VPN session, one keeps a
 * platform magnifier refreshed on draw signals, and one runs a pointer-input handler on its node.
 */
package unnamed

import android.widget.Magnifier

import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import com.pelvadex.android.R
import com.pelvadex.android.SiuApplication

/**
 * Emits the syncing status, then restarts the session.
 */
public suspend fun syncData(session: VpnSessionController) {
    // The status goes out before restart is called, so receivers see the syncing message first.
    session.events.send(VpnStatusUpdate(R.string.syncing_data))
    session.restart(true, false)
}

/**
 * Waits for draw signals and, while a magnifier exists, refreshes it once per frame.
 */
public suspend fun magnifierLoop(node: MultiTypeHolder) {
    // Nothing is updated until the first draw signal arrives.
    node.drawSignals?.receive()

    while (true) {
        if (node.platformMagnifier != null) {
            // This waits for the next frame, so the update runs at most once per frame after each
            // draw signal.
            withFrameMillis { }

            // platformMagnifier is read again after the frame wait because it may have been
            // cleared in the meantime; the safe call then skips the update.
            node.platformMagnifier?.let { (it.magnifier as Magnifier).update() }
        }
        node.drawSignals?.receive()
    }
}

/**
 * Runs the node's pointer input handler with the node as its scope.
 */
public suspend fun runPointerInput(node: PointerInputNode) {
    val handler: PointerInputEventHandler = node.pointerInputEventHandler
    // with(handler) brings the handler's node-receiver invoke into scope.
    with(handler) { node.invoke() }
}
