// Stand-in for kotlinx.coroutines' StateFlowImpl, whose update the decompiled code calls as
// setState/updateState/update with the expected value first (null sets unconditionally); kotlinx
// keeps that class private, so this one delegates to a MutableStateFlow.
package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class ConfigStateFlow<T>(initial: T) : MutableStateFlow<T> by MutableStateFlow(initial) {
    @Suppress("UNCHECKED_CAST")
    fun updateState(expected: Any?, value: T): Boolean {
        if (expected == null) {
            this.value = value
            return true
        }
        return compareAndSet(expected as T, value)
    }

    fun setState(expected: Any?, value: T) = updateState(expected, value)

    fun update(expected: Any?, value: T) = updateState(expected, value)
}
