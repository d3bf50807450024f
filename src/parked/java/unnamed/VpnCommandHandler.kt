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
import kotlinx.coroutines.flow.update

/**
 * Fields are typed Any and cast at each use. The libbox callbacks need the service constructor,
 * and addSamples needs the tracker one.
 */
class VpnCommandHandler : CommandClientHandler {
    private val primary: Any
    private val secondary: Any
    private var sessionId: Long = 0

    /**
     * Kind 2 pairs a state flow starting at 0 with a ConfigStateFlow over it. Other kinds get two
     * AxisTrackers.
     */
    constructor(kind: Byte) {
        when (kind.toInt()) {
            2 -> {
                val flow = MutableStateFlow(0L)
                primary = flow as Any
                secondary = ConfigStateFlow(flow) as Any
            }
            else -> {
                primary = AxisTracker()
                secondary = AxisTracker()
            }
        }
    }

    constructor(vpnService: SiuVpnService, sessionId: Long, notificationController: VpnNotificationController) {
        primary = vpnService as Any
        this.sessionId = sessionId
        secondary = notificationController as Any
    }

    // The second argument packs two floats: the high 32 bits for the first tracker, the low 32 bits for the second.
    fun addSamples(value: Long, extra: Long) {
        // For example, extra 0x3FC0000040000000 yields 1.5f for the first tracker and 2.0f for the
        // second.
        val hi = java.lang.Float.intBitsToFloat((extra shr 32).toInt()).toFloat()
        (primary as AxisTracker).addPoint(hi, value)
        val lo = java.lang.Float.intBitsToFloat((extra and 0xffffffffL).toInt()).toFloat()
        (secondary as AxisTracker).addPoint(lo, value)
    }

    override fun clearLogs() {
    }

    override fun connected() {
        (primary as SiuVpnService).isActiveSession(sessionId)
    }

    override fun disconnected(message: String) {
        // Callbacks from a session that is no longer active are ignored.
        if (!(primary as SiuVpnService).isActiveSession(sessionId)) {
            return
        }
        val service = primary as SiuVpnService
        // Nothing is logged or handled during an intentional stop. A blank message is logged with
        // fixed text instead.
        if (!service.isStopping && service.isActiveSession(sessionId)) {
            Log.e("V2RaySocks", if (message.isBlank()) "VPN command channel disconnected" else message)
            service.handleCommandDisconnect()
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
        if (!service.isActiveSession(sessionId)) {
            return
        }

        // URL-test results of the "auto" group, keyed by outbound tag.
        val delays = mutableMapOf<String, Int>()
        val delayTimestamps = mutableMapOf<String, Long>()
        while (message.hasNext()) {
            val group = message.next()
            // Only the urltest group tagged "auto" counts. Blank item tags are skipped, and a
            // repeated tag keeps its last values.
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

        // With no delays, the stored delays are left as they are rather than cleared.
        if (delays.isEmpty()) {
            return
        }

        val stateCell = RuntimeStateStore.mutableState
        // Compare-and-set retry. The session is rechecked on each attempt, so a session that ended
        // meanwhile writes the current state back unchanged.
        while (true) {
            val current = stateCell.value
            val next = if (!service.isActiveSession(sessionId)) current else {
                current.copy(
                    serverDelays = delays,
                    groupDelayUpdatedAt = System.currentTimeMillis(),
                    serverDelayUpdatedAt = delayTimestamps,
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
        if (!(primary as SiuVpnService).isActiveSession(sessionId)) {
            return
        }

        val uplinkTotal = status.getUplinkTotal()
        val downlinkTotal = status.getDownlinkTotal()
        val uplinkBps = status.getUplink()
        val downlinkBps = status.getDownlink()
        val currentState = RuntimeStateStore.state.source.value.connectionState
        // Status samples that arrive while stopping, disconnecting or disconnected never reach the
        // state or the notification.
        if ((primary as SiuVpnService).isStopping ||
            currentState == SingBoxConnectionState.DISCONNECTED ||
            currentState == SingBoxConnectionState.DISCONNECTING
        ) {
            return
        }

        val service = primary as SiuVpnService
        val sessionId = sessionId
        RuntimeStateStore.mutableState.update { current ->
            if (!service.isActiveSession(sessionId)) current else {
                current.copy(
                    uploadBytes = uplinkTotal,
                    downloadBytes = downlinkTotal,
                    uploadBps = uplinkBps,
                    downloadBps = downlinkBps,
                    networkSampleBps = uplinkBps + downlinkBps,
                )
            }
        }
        val notificationController = secondary as VpnNotificationController
        notificationController.uplinkTotal = uplinkTotal
        notificationController.downlinkTotal = downlinkTotal
        notificationController.refresh(false)
    }
}
