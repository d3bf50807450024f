/*
 * Forwards every f60 member to delegate and adds a closed flag gated by a Mutex: reset locks it,
 * markClosed sets the flag and unlocks, and awaitClosedFlag suspends until it is unlocked.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class ScopedDensity(
    val delegate: f60,
) : f60 {
    var closed: Boolean = false
    var pending: Boolean = false
    val signal = Mutex()
    override fun J(l: Long): Float = delegate.J(l)
    override fun Q(f: Float): Int = delegate.Q(f)

    override fun b(): Float = delegate.b()
    override fun b0(l: Long): Long = delegate.b0(l)
    override fun g0(l: Long): Float = delegate.g0(l)
    override fun k(): Float = delegate.k()
    override fun q0(f: Float): Long = delegate.q0(f)
    override fun v(f: Float): Long = delegate.v(f)
    override fun w(l: Long): Long = delegate.w(l)
    override fun w0(i: Int): Float = delegate.w0(i)
    override fun z(f: Float): Float = delegate.z(f)
    override fun z0(f: Float): Float = delegate.z0(f)

    fun markClosed() {
        closed = true
        // Mutex.unlock throws on an unlocked mutex, so a repeated call only sets the flag.
        if (signal.isLocked) {
            signal.unlock()
        }
    }

    suspend fun reset() {
        signal.lock()
        closed = false
        pending = false
    }

    suspend fun awaitClosedFlag(): Boolean {
        if (!closed && !pending) {
            // Lock then unlock at once only waits for the gate to open, without holding it.
            signal.lock()
            signal.unlock()
        }
        return closed
    }
}
