/*
 * Runs a manual latency test over a node list for a SearchViewModel and keeps the view model's
 * search state in step. It sets the refreshing flag, clears earlier latencies and streams each
 * result to the view model. It clears the flag only while testId still equals the request counter.
 * For the connect method, it then hands the results to a LatencyReporter in mode 1.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

@Suppress("TooGenericExceptionCaught", "TooManyFunctions")
class ManualLatencyTest(
    val viewModel: SearchViewModel,
    val nodes: List<Node>,
    val testId: Long,
)

suspend fun ManualLatencyTest.invoke() {
            /**
             * Old latencies are wiped before any new result arrives, so the list shows only this
             * run's values.
             */
            viewModel.searchState.value =
                viewModel.searchState.value.copy(isRefreshing = true, nodeLatencies = emptyMap())
            try {
                val testMethod =
                    viewModel.analytics.prefs
                        .getString("latency_test_method", "tcp") ?: "tcp"
                val timeout = viewModel.analytics.generation
                val nodeBudget = viewModel.repository.budgetFor(testMethod)
                // Each result is matched back to its node by id; first throws
                // NoSuchElementException when no node in the list has the result's id.
                val results =
                    viewModel.latencyTester.latencyWithLock(nodes, testMethod) { result ->
                        viewModel.onNodeLatency(testId, nodeBudget, nodes.first { it.id == result.nodeId }, result.latency)
                    }
                // A newer test that took over keeps its refreshing flag.
                if (viewModel.requestCounter.get() == testId)
                    viewModel.searchState.value = viewModel.searchState.value.copy(isRefreshing = false)

                if (testMethod.equals("connect", ignoreCase = true)) {
                    val now = System.currentTimeMillis()
                    viewModel.viewModelScope.launch { LatencyReporter(viewModel, now, results, timeout, 1).invoke() }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("V2RaySocks", "Manual node latency test failed", e)
            } finally {
                // Only the most recent test may clear the refreshing flag.
                if (viewModel.requestCounter.get() == testId) {
                    viewModel.searchState.update { state -> state.copy(isRefreshing = false) }
                }
            }
}
