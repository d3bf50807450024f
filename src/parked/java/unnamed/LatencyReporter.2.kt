package unnamed

// The part of LatencyReporter.kt that waits for the search screen's view model.

suspend fun LatencyReporter.invoke() {
        else (target as SearchViewModel).let { p -> p.reportSender.send(results.mapValues { (it.value as LatencyResult).latency }, startTime, NodeResult.MANUAL, timeout) }
}
