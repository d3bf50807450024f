// Stand-in for androidx.lifecycle:lifecycle-viewmodel's ViewModel and viewModelScope, which no
// reachable registry serves: one scope per view model, on the main thread.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Unlike the library, it has no clear or onCleared, so nothing ever cancels this scope.
 */
abstract class ViewModel {
    internal val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
}

val ViewModel.viewModelScope: CoroutineScope
    get() = scope
