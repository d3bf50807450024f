/*
 * Scrolls the monitor's stats list to the given index with default priority.
 */
package unnamed

class StatsRefresher(
    val monitor: LatencyMonitor,
    val index: Int,
)

suspend fun StatsRefresher.invoke() {
    val listState = monitor.statsPanel.listState
    listState.scroll(ScrollPriority.Default) { listState.snapToIndex(index) }
}
