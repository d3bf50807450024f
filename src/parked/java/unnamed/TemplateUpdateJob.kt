package unnamed

import android.util.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

suspend fun TemplateRepository2.updateTemplates(): Result<Unit> {
    // A load failure is returned as-is before any refresh is attempted.
    val loaded = runCatching { config.ensureLoaded() }
    val loadError = loaded.exceptionOrNull()
    if (loadError != null) return Result.failure(loadError)
    val refreshKey = settingsProvider.get().currentKey()
    val existing = config.load()
    if (existing != null && isFresh(existing.file)) {
        // A usable template exists; refresh it in the background when it is a day old or was built for another key
        if (System.currentTimeMillis() - existing.timestamp >= 86400000L || existing.key != refreshKey) {
            // The lock makes the check and the job assignment one step, so concurrent callers
            // launch at most one job.
            synchronized(this) {
                val now = System.currentTimeMillis()
                val job = refreshJob
                // A new key starts at once; the same key is retried only after 60 seconds.
                if ((job == null || !job.isActive) && (lastUpdate != refreshKey || now - lastUpdateAt >= 60000L)) {
                    lastUpdate = refreshKey
                    lastUpdateAt = now
                    refreshJob = scope.launch { runBackgroundTemplateUpdate(refreshKey) }
                }
            }
        }
        // Returns without waiting for the background job; the existing template stays in use.
        return Result.success(Unit)
    }
    return mutex.withLock {
        // Reloaded under the lock because another caller may have refreshed while this one waited.
        val current = config.load()
        if (current != null && isFresh(current.file)) {
            Result.success(Unit)
        } else {
            refreshCache(refreshKey)
        }
    }
}

suspend fun TemplateRepository2.runBackgroundTemplateUpdate(refreshKey: String) {
    // Shares the mutex with the foreground path; failures here are only logged.
    mutex.withLock {
        val failure = refreshCache(refreshKey).exceptionOrNull()
        if (failure != null) Log.w("V2RaySocks", "Background template update failed: ${failure.message}")
    }
}
