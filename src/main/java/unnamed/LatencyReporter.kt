package unnamed

/** Sends connect-test latencies: mode 0 for a [LatencyMonitor], otherwise for a [SearchViewModel]'s manual test. */
class LatencyReporter(
    val target: Any,
    val startTime: Long,
    val results: Map<String, Any?>,
    val timeout: Long,
    val mode: Byte,
)

suspend fun LatencyReporter.invoke() {
        /**
         * Mode 0 marks the node reported only when send returns SENT. Other modes unwrap
         * LatencyResult values and ignore the send result.
         */
        // Mode 1, the search screen's manual test, waits in LatencyReporter.2.kt.
        if (mode == 0.toByte()) (target as LatencyMonitor).let { p -> if (p.reportSender.send(results, startTime, ConnectionRequest.CONNECT, timeout) == SendResult.SENT) p.latencyReported = true }
}
