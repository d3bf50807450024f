/*
 * Emits START when replayCount is positive; otherwise emits STOP, then suspends for Long.MAX_VALUE
 * milliseconds before the reset action.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

suspend fun VpnStateMachine.collectStates(collector: FlowCollector<VpnAction>, replayCount: Int) {
    if (replayCount > 0) {
        collector.emit(VpnAction.START)
    } else {
        delay(0L)
        collector.emit(VpnAction.STOP)
        delay(Long.MAX_VALUE)
        collector.emit(VpnAction.STOP_AND_RESET_REPLAY_CACHE)
    }
}
