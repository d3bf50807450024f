/*
 * Makes sure a usable template set exists before configs are built. If one is already valid, it
 * returns at once and may start a throttled background rebuild. Otherwise it builds a new set
 * under the shared lock, which the background rebuild also takes.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

suspend fun TemplateRepository.updateTemplates(): Result<Unit> {
    val loaded = runCatching { fetcher.getCurrentConfig() }
    val loadError = loaded.exceptionOrNull()
    // A failed fetch ends the call before any template is read.
    if (loadError != null) return Result.failure(loadError)
    val refreshKey = loaded.getOrThrow().templateUrl
    val existing = store.loadValidSet()
    if (existing != null && refreshCache(existing.file)) {
        // A usable template exists; refresh it in the background when it is a day old or was built for another key
        if (System.currentTimeMillis() - existing.activatedAtMs >= 86400000L || existing.sourceUrl != refreshKey) {
            synchronized(this) {
                val now = System.currentTimeMillis()
                val job = job
                // A rebuild starts only when none is active and either the key changed or 60,000
                // ms passed since the last launch, so two calls 30,000 ms apart with the same key
                // launch once.
                if ((job == null || !job.isActive) && (cacheKey != refreshKey || now - lastUpdate >= 60000L)) {
                    cacheKey = refreshKey
                    lastUpdate = now
                    this.job = scope.launch { runBackgroundTemplateUpdate(refreshKey) }
                }
            }
        }
        return Result.success(Unit)
    }
    return lock.withLock {
        // The set is checked again after taking the lock, so callers queued behind a build do not
        // rebuild.
        val current = store.loadValidSet()
        if (current != null && refreshCache(current.file)) {
            Result.success(Unit)
        } else {
            buildConfig(refreshKey)
        }
    }
}

suspend fun TemplateRepository.runBackgroundTemplateUpdate(refreshKey: String) {
    lock.withLock {
        // Background failures are only logged; the existing set stays in use.
        val failure = buildConfig(refreshKey).exceptionOrNull()
        if (failure != null) Log.w("V2RaySocks", "Background template update failed: ${failure.message}")
    }
}
