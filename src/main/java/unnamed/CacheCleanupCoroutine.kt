package unnamed

import java.io.File
import kotlinx.coroutines.sync.withLock

/**
 * Deletes the VPN cache, leases and sing-box directories while holding the lock,
 * then releases the template-set pins.
 */
public suspend fun cleanAllCaches(service: SingBoxConfigBuilder) {
    service.mutex.withLock {
        val cacheDirs = listOf(
            File(service.context.filesDir, "vpn/cache"),
            File(service.context.filesDir, "vpn/leases"),
            File(service.context.filesDir, "sing-box"),
            File(service.context.cacheDir, "sing-box-temp"),
        )

        for (cacheDir in cacheDirs) {
            // A missing directory is skipped, not an error. The first directory that fails to
            // delete throws, so later directories stay and the template-set pins are kept.
            if (cacheDir.exists() && !cacheDir.deleteRecursively()) {
                throw IllegalStateException("Unable to delete ${cacheDir.name}")
            }
        }

        // This runs only after every deletion succeeded, and still under the lock.
        service.templateSets.releasePins()
    }
}

/**
 * Deletes the leases and temp directories while holding the lock, then releases the template-set pins.
 */
public suspend fun cleanLeasesAndTemp(service: SingBoxConfigBuilder) {
    service.mutex.withLock {
        val dirs = listOf(
            File(service.context.filesDir, "vpn/leases"),
            File(service.context.cacheDir, "sing-box-temp"),
        )
        for (dir in dirs) {
            // A partial failure throws before the template-set pins are released.
            if (dir.exists() && !dir.deleteRecursively()) {
                throw IllegalStateException("Unable to delete ${dir.name}")
            }
        }
        service.templateSets.releasePins()
    }
}
