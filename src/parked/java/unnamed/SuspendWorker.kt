/*
 * Calls source.e(); a caseIndex of zero returns its value, any other returns Unit.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendWorker(
    val source: (Any?) -> Any?,
    val caseIndex: Byte,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        if (caseIndex == 0.toByte()) source.e()
        else source.e().let { }
}
