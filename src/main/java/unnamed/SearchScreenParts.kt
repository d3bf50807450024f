/*
 * Holds the node search's state and the work behind it: SearchLoadTask follows the repository's
 * packages and reads the test method, testLatency starts a test under a new id and cancels the
 * previous one, and onNodeLatency applies a result only while its test is the newest. Each
 * accepted result goes to the screen state by node id and to the node store by name, under the
 * generation the test was given. CountryIndex turns a query into ISO country codes by English or
 * local name.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The node search screen's state: the package's nodes, those the query keeps, and their latencies. */
data class LatencyUiState(
    val nodes: List<Node>,
    val filteredNodes: List<Node>,
    val nodeLatencies: Map<String, Int?>,
    val query: String,
    val isRefreshing: Boolean,
    val latencyMethod: String,
)

/**
 * The search screen's loads when it opens: kind 0 follows the selected package's nodes, kind 1
 * reads the latency test method.
 */
class SearchLoadTask(
    private val viewModel: SearchViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0.toByte()) {
            viewModel.repository.packages.collect { packages ->
                val selected = packages.firstOrNull { it.sid == viewModel.analytics.selectedPackageId } ?: packages.firstOrNull()
                val nodes = selected?.let { viewModel.repository.getNodes(it) }.orEmpty()
                @Suppress("UNCHECKED_CAST")
                viewModel.searchState.update { it.copy(nodes = nodes, filteredNodes = viewModel.filterItems(it.query, nodes) as List<Node>) }
            }
        } else {
            // Read once per run, so a method changed elsewhere shows only when the screen opens
            // again.
            val method = viewModel.analytics.prefs.getString("latency_test_method", "tcp") ?: "tcp"
            viewModel.searchState.update { it.copy(latencyMethod = method) }
        }
    }
}

/** Starts a manual latency test of [nodes]; a newer test takes over from one still running. */
fun SearchViewModel.testLatency(nodes: List<Node>) {
    // The id is advanced before the cancel, so any result of the cancelled test still reporting
    // fails the check in onNodeLatency.
    val testId = requestCounter.incrementAndGet()
    // Before the first test there is no session, and nothing is cancelled.
    session?.cancel()
    session = viewModelScope.launch { ManualLatencyTest(this@testLatency, nodes, testId).invoke() }
}

/**
 * One node's result of test [testId]: shown while that test is the newest, and kept in the node
 * store under [version].
 */
fun SearchViewModel.onNodeLatency(testId: Long, version: Long, node: Node, ping: Int?) {
    // Results of any older test stop here, even when its coroutine still reports after
    // cancellation.
    if (requestCounter.get() != testId) return
    // A null ping stays in the map as a key with null, which the screen shows as a timeout.
    searchState.update { it.copy(nodeLatencies = it.nodeLatencies + (node.id to ping)) }
    // The store entry is keyed by node name, while the screen keys by node id.
    CacheEntryUpdater(this, testId, version).invoke(NodeResult(ping, node.name))
}

/** A node's latency as the node store keeps it. */
class NodeResult(@JvmField val rank: Int?, @JvmField val name: String)

/** The country index the node search matches a query against, in the device's language. */
class CountryIndexProvider(context: Context) {
    @JvmField
    val index = CountryIndex(context.resources.configuration.locales[0])
}

class CountryIndex(private val locale: Locale) {
    /** The ISO codes of the countries whose English or local name contains [query]. */
    fun findCountries(query: String): Set<String> = Locale.getISOCountries().filterTo(HashSet()) { code ->
        val country = Locale("", code)
        country.getDisplayCountry(Locale.ENGLISH).contains(query, ignoreCase = true) ||
            country.getDisplayCountry(locale).contains(query, ignoreCase = true)
    }
}
