/*
 * Runs the sign-out cleanup on a background IO scope and publishes the running job in stateSource,
 * so the UI can recompose while it runs and once it ends. The job is created lazily and published
 * before it starts, so stateSource holds it even if it finishes at once; the finally block clears
 * it on every outcome. A failure is logged and leaves the pending marks in place.
 */
package unnamed

import android.util.Log
import androidx.core.content.edit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The account's stores, and the cleanup that empties them once the account is signed out. */
class RepositoryBundle(val preferences: AppPreferences, val configStore: ConfigStore, val vpnController: VpnController) {
    /** The cleanup that runs now, if any. */
    @JvmField
    val stateSource = MutableStateFlow(CleanupState(null))
    /**
     * A SupervisorJob keeps one failed cleanup from cancelling the scope, so later cleanUp calls
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Finishes a pending account cleanup: stops the VPN, deletes the account's VPN files, clears
     * the session and every cache, and only then drops the pending mark, so a cleanup cut short
     * runs again at the next start.
     */
    fun cleanUp() {
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                // Waits on the main thread; a failed result throws here and skips every later
                // step.
                withContext(Dispatchers.Main) { vpnController.waitForStop() }.getOrThrow()
                cleanAllCaches(vpnController.configBuilder)
                preferences.clearSession()
                // Copied under the lock and run outside it; each ProxyConfig empties its packages
                // here.
                synchronized(configStore) { configStore.clearCallbacks.values.toList() }.forEach { it() }
                preferences.cleanupPending = false
                preferences.prefs.edit { remove("account_cleanup_pending") }
            } catch (e: CancellationException) {
                // Rethrown so the coroutine ends as cancelled; the finally block still clears the
                // state.
                throw e
            } catch (e: Exception) {
                Log.w("V2RaySocks", "Account cleanup failed, it runs again at the next start: ${e.message}")
            } finally {
                stateSource.value = CleanupState(null)
            }
        }
        stateSource.value = CleanupState(job)
        job.start()
    }
}

/** The account cleanup in progress, or null. */
data class CleanupState(@JvmField val current: Job?)
