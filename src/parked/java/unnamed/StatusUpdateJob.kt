/*
 * Loads an avatar on the IO dispatcher into a state holder, and clears a session, putting a
 * formatted error into the view state when clearing fails.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshAvatar(holder: StateHolder3<ConfigResult?>, context: Context, kind: Int, name: String) {
    // An avatar already present is kept, so loading runs only while the holder is empty.
    if (holder.value != null) return
    val avatar = withContext(Dispatchers.IO, AvatarLoader(kind, context, name))
    holder.value = avatar
}

suspend fun CoroutineScope.updateConnectionStatus(owner: ConnectionViewModel, user: UserPackage, sessionId: String, argument: String, kind: Int) {
    val result = owner.scope.clearSession(user, sessionId, argument)
    val error = result.exceptionOrNull()
    if (error != null) {
        val current = owner.stateFlow.value
        // Only the error field changes; every other field keeps its current value
        owner.stateFlow.value = current.copy(error = ErrorFormatter.format(kind, error.message))
    }
}
