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
         * NodeLatencyResult values and ignore the send result.
         */
        if (mode == 0.toByte()) (target as LatencyMonitor).let { p -> if (p.reportSender.send(results, startTime, LatencyReportClient.CONNECT, timeout) == SendResult.SENT) p.latencyReported = true }
        else (target as SearchViewModel).let { p -> p.resources.send(results.mapValues { (it.value as NodeLatencyResult).latency }, startTime, LatencyReportClient.MANUAL, timeout) }
}
