/*
 * Sets state to an image loaded from url, or sets it to null and skips loading when clear is true.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun loadState(state: MutableValue, loader: TagImageLoader, url: String?, clear: Boolean) {
    if (clear) {
        state.value = null
        return
    }
    // The blocking load runs on the IO dispatcher, not the caller's thread.
    val bitmap = withContext(Dispatchers.IO) {
        loader.loadImageSync(url)
    }
    state.value = bitmap
}
