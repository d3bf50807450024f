/*
 * Runs a delayed connect step under the controller's mutex. It goes ahead only if no newer request
 * arrived, the handshake succeeds, a switch is in progress, the debug flag is on and preferences
 * are not blocking. It then takes a new request number and starts from it after the lock is
 * released.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

class DebouncedEmitter(
    private val parent: VpnController,
    private val delay: Long,
    private val policy: ConnectRequest
) {
    suspend fun run() {
        var followUpRequest: Long? = null
        parent.mutex.withLock {
            // delay holds the request number this step was scheduled for; a newer one makes the
            // step a no-op.
            if (parent.requestCounter.get() != delay) return@withLock
            val result = runCatching { parent.connectionManager.awaitHandshake() }
            if (
                result.isFailure ||
                parent.requestCounter.get() != delay ||
                !parent.switchInProgress ||
                !DebugFlags.isEnabled ||
                parent.preferences.isBlocking()
            ) {
                return@withLock
            }
            followUpRequest = parent.requestCounter.incrementAndGet()
        }
        followUpRequest?.let { follow -> parent.startFromRequest(policy, follow) }
    }
}
