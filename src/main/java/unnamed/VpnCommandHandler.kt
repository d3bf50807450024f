/*
 * Receives libbox command-client callbacks for one VPN session and mirrors them into the shared
 * SingBoxStateHolder state and the notification controller. Each callback that changes anything
 * first checks that sessionId is still the service's current generation, so a handler left over
 * from an earlier session has no effect. A disconnect stops the VPN unless a stop was already
 * requested. Group updates publish URL-test delays, and status updates publish traffic totals and
 * speeds. The state cell is written with retrying compare-and-set updates that check the
 * generation again inside, so concurrent writers do not lose each other's changes.
 */
package unnamed

import android.util.Log

import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SiuVpnService

import io.nekohasekai.libbox.CommandClientHandler
import io.nekohasekai.libbox.ConnectionEvents
import io.nekohasekai.libbox.LogIterator
import io.nekohasekai.libbox.OutboundGroupItemIterator
import io.nekohasekai.libbox.OutboundGroupIterator
import io.nekohasekai.libbox.StatusMessage
import io.nekohasekai.libbox.StringIterator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Fields are typed Any and cast at each use. The libbox callbacks need the service constructor.
 */
class VpnCommandHandler : CommandClientHandler {
    /**
     * Holds the SiuVpnService for the service constructor, or the mutable flow for the kind
     * constructor; the callbacks cast it to SiuVpnService.
     */
    @JvmField val primary: Any
    /**
     * Holds the VpnNotificationController, or the read-only view of the flow for the kind
     * constructor.
     */
    private val secondary: Any
    /**
     * The generation this handler belongs to; it stays 0 for the kind constructor.
     */
    @JvmField var sessionId: Long = 0
    /** The pending start request (kind 2), under the name the home's consumer reads it by. */
    @JvmField val stateFlow: Any?

    /**
     * Kind 2 pairs a state flow starting at 0 with a read-only view of it.
     */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Byte) {
        val flow = ConfigStateFlow(0L)
        primary = flow as Any
        secondary = flow.asStateFlow() as Any
        stateFlow = flow
    }

    constructor(vpnService: SiuVpnService, sessionId: Long, notificationController: VpnNotificationController) {
        primary = vpnService as Any
        stateFlow = null
        this.sessionId = sessionId
        secondary = notificationController as Any
    }

    override fun clearLogs() {
    }

    override fun connected() {
        (primary as SiuVpnService).isCurrentGeneration(sessionId)
    }

    override fun disconnected(message: String) {
        // A stale handler returns before logging, so an old channel closing cannot stop a newer
        // session.
        if (!(primary as SiuVpnService).isCurrentGeneration(sessionId)) {
            return
        }
        val service = primary as SiuVpnService
        // A disconnect after a requested stop is expected and ignored. Otherwise it is logged,
        // with a blank message replaced by fixed text, and the VPN is stopped.
        if (!service.stopRequested && service.isCurrentGeneration(sessionId)) {
            Log.e("V2RaySocks", if (message.isBlank()) "VPN command channel disconnected" else message)
            service.stopVpn()
        }
    }

    override fun initializeClashMode(modes: StringIterator, currentMode: String) {
    }

    override fun setDefaultLogLevel(level: Int) {
    }

    override fun updateClashMode(mode: String) {
    }

    override fun writeConnectionEvents(events: ConnectionEvents) {
    }

    override fun writeGroups(message: OutboundGroupIterator) {
        val service = primary as SiuVpnService
        val sessionId = sessionId
        if (!service.isCurrentGeneration(sessionId)) {
            return
        }

        // URL-test results of the "auto" group, keyed by outbound tag.
        val delays = mutableMapOf<String, Int>()
        val delayTimestamps = mutableMapOf<String, Long>()
        while (message.hasNext()) {
            val group = message.next()
            // Only a group tagged auto with type urltest, in any letter case, counts. Items with
            // blank tags are skipped, and a repeated tag keeps the last item. For example, items a
            // at 120 and b at 80 give delays {a=120, b=80}.
            if (group.getTag() == "auto" && group.getType().equals("urltest", ignoreCase = true)) {
                val items = group.getItems()
                while (items.hasNext()) {
                    val item = items.next()
                    val tag = item.getTag()
                    if (tag.isBlank()) continue
                    delays[tag] = item.getURLTestDelay()
                    delayTimestamps[tag] = item.getURLTestTime()
                }
            }
        }

        // With no URL-test results, the previous delays are kept rather than cleared.
        if (delays.isEmpty()) {
            return
        }

        val stateCell = SingBoxStateHolder.state
        while (true) {
            val current = stateCell.value
            // Rechecking the generation inside the loop means a session switch after collection
            // leaves the state untouched. A failed compareAndSet rereads the value and retries.
            val next = if (!service.isCurrentGeneration(sessionId)) current else {
                current.copy(
                    urlTestDelayByTag = delays,
                    urlTestUpdatedAtMs = System.currentTimeMillis(),
                    urlTestTimeByTag = delayTimestamps,
                )
            }
            if (stateCell.compareAndSet(current, next)) {
                return
            }
        }
    }

    override fun writeLogs(logs: LogIterator) {
    }

    override fun writeOutbounds(outbounds: OutboundGroupItemIterator) {
    }

    override fun writeStatus(status: StatusMessage) {
        if (!(primary as SiuVpnService).isCurrentGeneration(sessionId)) {
            return
        }

        val uplinkTotal = status.getUplinkTotal()
        val downlinkTotal = status.getDownlinkTotal()
        val uplinkBps = status.getUplink()
        val downlinkBps = status.getDownlink()
        val currentState = SingBoxStateHolder.state.value.connectionState
        // Status messages that arrive while the session is stopping or stopped are dropped, so
        // they cannot write counters then.
        if ((primary as SiuVpnService).stopRequested ||
            currentState == SingBoxConnectionState.DISCONNECTED ||
            currentState == SingBoxConnectionState.DISCONNECTING
        ) {
            return
        }

        val service = primary as SiuVpnService
        val sessionId = sessionId
        // update retries the lambda on contention, like the loop in writeGroups. The total speed
        // is the sum of both directions, so 1000 up and 3000 down gives 4000.
        SingBoxStateHolder.state.update { current ->
            if (!service.isCurrentGeneration(sessionId)) current else {
                current.copy(
                    vpnUploadBytes = uplinkTotal,
                    vpnDownloadBytes = downlinkTotal,
                    vpnUploadSpeedBps = uplinkBps,
                    vpnDownloadSpeedBps = downlinkBps,
                    vpnTotalSpeedBps = uplinkBps + downlinkBps,
                )
            }
        }
        // The notification gets only the byte totals, not the speeds, and is asked to refresh
        // after the state is written.
        val notificationController = secondary as VpnNotificationController
        notificationController.uploadBytes = uplinkTotal
        notificationController.downloadBytes = downlinkTotal
        notificationController.requestUpdate(false)
    }
}
