package unnamed

/** Sends connect-test latencies: mode 0 for a [ProxyNode], otherwise for a [SearchViewModel]'s manual test. */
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
        if (mode == 0.toByte()) (target as ProxyNode).let { p -> if (p.reportSender.send(results, startTime, NodeResult.CONNECT, timeout) == SendResult.SENT) p.latencyReported = true }
        else (target as SearchViewModel).let { p -> p.reportSender.send(results.mapValues { (it.value as LatencyResult).latency }, startTime, NodeResult.MANUAL, timeout) }
}
