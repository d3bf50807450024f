/*
 * Runs one of two suspend actions, chosen by the constructor and recorded in kind. Kind 0 animates
 * the controller with the FadeSpec to 1 when enabled and to 0 otherwise, then calls the callback
 * after the animation returns. Kind 1 wraps the cell's value as ValueWrapper when enabled and as
 * Notification2 otherwise, passes it to the action if there is one, and then clears the cell.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FadeJob : suspend (CoroutineScope) -> Unit {
    private val kind: Byte
    private var controller: BackCollector? = null
    private var enabled: Boolean = false
    private var payload: Any? = null
    private var onDone: Any? = null

    constructor(controller: BackCollector, enabled: Boolean, animation: FadeSpec, callback: () -> Any?) {
        this.kind = 0
        this.controller = controller
        this.enabled = enabled
        this.payload = animation
        this.onDone = callback
    }

    constructor(cell: MutableCell, enabled: Boolean, action: SuspendAction?) {
        this.kind = 1
        this.payload = cell
        this.enabled = enabled
        this.onDone = action
    }

    suspend fun runFade(): Any? {
        if (kind.toInt() == 0) {
            val target = if (enabled) 1.0f else 0.0f
            controller!!.animateTo(target, payload as FadeSpec)
            (onDone as () -> Any?).invoke()
            return Unit
        }

        val cell = payload as MutableCell
        // An empty cell means there is nothing to deliver. If the action throws, the cell keeps
        // its value.
        val wrapper = cell.value ?: return Unit
        val action = onDone as SuspendAction?

        val arg = if (enabled) ValueWrapper(wrapper) else Notification2(wrapper)
        if (action != null) {
            action.invoke(arg)
        }
        cell.value = null
        return Unit
    }

    override suspend fun invoke(scope: CoroutineScope) {
        runFade()
    }
}
