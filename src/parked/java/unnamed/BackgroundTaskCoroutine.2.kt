package unnamed

import android.widget.Magnifier

import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import com.pelvadex.android.R
import com.pelvadex.android.SiuApplication

/**
 * Requests an auto-auth link for the ticket page and emits an event to open it,
 * or a message when the link is missing or the request failed.
 */
public suspend fun submitTicket(controller: SessionController) {
    when (val result = controller.api.getAutoAuth("submitticket.php")) {
        is AuthResult.Success<*> -> {
            // This cast assumes Success carries a Payload. A null url becomes empty and is
            // reported as missing.
            val redirectUrl = (result.value as Payload).url.orEmpty()
            if (redirectUrl.isNotBlank()) {
                controller.events.send(LaunchAuthUrlEvent(redirectUrl))
            } else {
                controller.events.send(SnackbarResEvent(R.string.msg_autoauth_url_missing))
            }
        }
        is AuthResult.Failure -> {
            // The failure value is shown to the user unchanged.
            controller.events.send(SnackbarEvent(result.value))
        }
        is AuthResult.Loading -> {
            // Loading state -- no action needed
        }
    }
}

/**
 * Emits the syncing status, then restarts the session.
 */
public suspend fun syncData(session: VpnSessionController) {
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
