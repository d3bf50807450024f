/*
 * Removes one key from a map shared through MutableCell, holding the cell's mutex so the lookup
 * and removal happen as one step against other holders of that lock.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class MutexEntryRemover(
    private val mapRef: MutableCell,
    private val keyArg: Any?,
    private val valueArg: Any?,
) {
    suspend fun invokeSuspend() {
        val mutex = mapRef.mutex as Mutex
        mutex.lock()
        try {
            val map = mapRef.entries as LinkedHashMap<Any?, Any?>
            // Removes the entry only while it still holds this exact value.
            if (map[keyArg] === valueArg) map.remove(keyArg)
        } finally {
            mutex.unlock()
        }
    }
}
