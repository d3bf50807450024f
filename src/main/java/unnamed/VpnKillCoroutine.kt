/*
 * Dispatches on mode: 0 connects, 1 waits for the handshake, 2 waits for the bound signal, and any
 * other value tears down the VPN process. Teardown kills only a process whose pid, uid and ":vpn"
 * name all match, waits up to three seconds for bound, then resets the service.
 */
package unnamed

import android.app.ActivityManager
import android.os.Process
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun vpnKillCoroutine(service: VpnConnectionManager, mode: Int) {
    when (mode) {
        0 -> {
            service.connect()
        }
        1 -> {
            service.handshake.await()
        }
        2 -> {
            service.bound.await()
        }
        else -> {
            val context = service.context
            // Set before any check, so it stays true even when a later error aborts teardown.
            service.bindingReplaced = true
            val binder = service.binder
            if (binder != null && binder.isBinderAlive) {
                val statusCode = service.statusCode
                // A non-positive id cannot be a real process, and this process's own pid would
                // make the kill end the caller itself, so both abort.
                if (statusCode <= 0 || statusCode == Process.myPid()) {
                    error("VPN process identity is unavailable; refusing an unverified termination")
                }
                val processes = context.getSystemService(ActivityManager::class.java)!!.runningAppProcesses
                    ?: emptyList()
                // An empty process list gives nothing to match the pid against.
                if (processes.isEmpty()) {
                    error("VPN process identity is unavailable; refusing an unverified termination")
                }
                // Only kill a process that is verifiably this app's own ":vpn" process.
                processes.firstOrNull { process ->
                    process.pid == service.statusCode &&
                        process.uid == Process.myUid() &&
                        process.processName == context.packageName + ":vpn"
                } ?: run {
                    error("VPN process identity is unavailable; refusing an unverified termination")
                }
                // Reached only after the pid, uid and process-name match above succeeded.
                Process.killProcess(service.statusCode)
            }
            // With no binder and bound still pending, nothing shows the process is gone.
            if (binder == null && !service.bound.isCompleted) {
                error("VPN process death cannot be confirmed")
            }
            if (binder != null) {
                // The timeout returns null instead of throwing, so reset still runs if bound never
                // completes.
                withTimeoutOrNull(3000L) {
                    service.bound.await()
                }
            }
            service.reset()
        }
    }
}
