package unnamed

import android.app.ActivityManager
import android.os.Process

internal suspend fun vpnKillCoroutine(service: VpnConnectionManager, mode: Int) {
    when (mode) {
        0 -> {
            service.connect()
        }
        1 -> {
            service.handshake.awaitDone()
        }
        2 -> {
            service.bound.awaitDone()
        }
        else -> {
            val context = service.context
            service.bindingReplaced = true
            val binder = service.binder
            if (binder != null && binder.isBinderAlive) {
                val statusCode = service.statusCode
                // Zero, negative or this process's own pid means no separate VPN process is known;
                // killing it would end this process.
                if (statusCode <= 0 || statusCode == Process.myPid()) {
                    Logger.illegalState("VPN process identity is unavailable; refusing an unverified termination")
                    return
                }
                val processes = context.getSystemService(ActivityManager::class.java).runningAppProcesses
                    ?: emptyList()
                // Without a process list the pid cannot be verified, so nothing is killed.
                if (processes.isEmpty()) {
                    Logger.illegalState("VPN process identity is unavailable; refusing an unverified termination")
                    return
                }
                // Only kill a process that is verifiably this app's own ":vpn" process.
                processes.firstOrNull { process ->
                    process.pid == service.statusCode &&
                        process.uid == Process.myUid() &&
                        process.processName == context.packageName + ":vpn"
                } ?: run {
                    Logger.illegalState("VPN process identity is unavailable; refusing an unverified termination")
                    return
                }
                Process.killProcess(service.statusCode)
            }
            // With no binder, only an already completed bound confirms the process died.
            if (binder == null && !service.bound.isDone()) {
                Logger.fail("VPN process death cannot be confirmed")
                return
            }
            if (binder != null) {
                // Waits at most 3000 ms for bound to complete before resetting.
                Timers.runWithTimeout(3000L) {
                    service.bound.awaitDone()
                }
            }
            service.reset()
        }
    }
}
