/*
 * Passes a back gesture's progress, eased by Easing.transform, to the collector's update.
 */
package unnamed

import android.window.BackEvent

class BackProgressCollector(
    private val collector: BackCollector,
    private val event: BackEvent
) {
    suspend fun invoke() {
        collector.update(Easing.transform(event.progress))
    }
}
