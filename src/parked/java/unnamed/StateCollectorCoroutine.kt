/*
 * Coroutine body that follows input changes coming from a DelegatingDensity scope. It stores its
 * resume point in label and the scope in collected, so every resume continues after the wait that
 * suspended it. Mode 0 copies an initial change into a ProfileHolder and then keeps choosing an
 * active change for the holder until an event has none. Any other mode hydrates once, releases the
 * change and hands its payload to the callback wrapped in Event. It then waits for one more match
 * and releases that as well.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class StateCollectorCoroutine(
    val owner: Any,
    continuation: Continuation<Unit>?,
    val mode: Byte,
) : RestrictedCoroutineLambda(continuation),
    ScopedSuspendFunction2<DelegatingDensity, Continuation<Unit>, Any?> {

    var collected: Any? = null
    var label: Byte = 0

    override fun invoke(scope: DelegatingDensity, continuation: Continuation<Unit>): Any? =
        (create(continuation, scope) as StateCollectorCoroutine).invokeSuspend(Unit)

    /**
     * The value passed to invoke becomes the scope, kept in collected across suspensions.
     */
    override fun create(completion: Continuation<Unit>?, value: Any?): Continuation<Unit> {
        val cont = StateCollectorCoroutine(owner, completion, mode)
        cont.collected = value
        return cont
    }

    override fun invokeSuspend(result: Any?): Any? {
        val pass = CallState.Main
        val suspended = COROUTINE_SUSPENDED
        // Mode 0 keeps a ProfileHolder in step with the active inputs. Any other mode treats owner
        // as a Function1 and reports one event.
        if (mode == 0.toByte()) {
            val holder = owner as ProfileHolder
            var step: Any? = result
            val scope: DelegatingDensity
            // Label 0 is the first run, label 1 resumes after hydrateDefaultBuffer, and label 2
            // resumes after awaitEvent. Any other label counts as a resume with no matching
            // invoke.
            when (label.toInt()) {
                0 -> {
                    result.throwOnFailure()
                    scope = collected as DelegatingDensity
                    collected = scope
                    label = 1
                    step = scope.hydrateDefaultBuffer(this, 2)
                    if (step === suspended) return suspended
                }
                1, 2 -> {
                    scope = collected as DelegatingDensity
                    result.throwOnFailure()
                }
                else -> {
                    Logger.error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // Label 2 resumes directly inside the event loop.
            if (label == 1.toByte()) {
                // The hydrate result is the starting change, and it fills the holder before the
                // first wait.
                val change = step as InputChange
                holder.lastId = change.id
                holder.payload = change.payload
                collected = scope
                label = 2
                step = scope.awaitEvent(pass, this)
                if (step === suspended) return suspended
            }
            do {
                val event = step as SnapshotList
                val list = ArrayList<InputChange>(event.items.size)
                val first = event.items
                val size = first.size
                // Keeps only the active items, in their original order.
                for (index in 0 until size) {
                    val item = first[index]
                    if ((item as InputChange).active) {
                        list.add(item)
                    }
                }
                var match: InputChange? = null
                // Preferring the change whose id equals lastId keeps the holder's selection
                // stable. Example: with lastId 7 and active ids [3, 7], 7 stays selected; if 7
                // turns inactive, 3 is chosen.
                for (candidate in list) {
                    if (candidate.id == holder.lastId) {
                        match = candidate
                        break
                    }
                }
                if (match == null) {
                    match = list.firstOrNull()
                }
                if (match != null) {
                    holder.lastId = match.id
                    holder.payload = match.payload
                }
                // With no active change, match is null, so the payload keeps its last value while
                // lastId is reset to -1 and the coroutine finishes.
                if (list.isEmpty()) {
                    holder.lastId = -1L
                    return Unit
                }
                collected = scope
                label = 2
                step = scope.awaitEvent(pass, this)
                if (step === suspended) return suspended
            } while (true)
        } else {
            var step: Any? = result
            // Label 2 has no scope to return, which sends control straight to the final release
            // below.
            val scope: DelegatingDensity? = when (label.toInt()) {
                0 -> {
                    result.throwOnFailure()
                    val current = collected as DelegatingDensity
                    collected = current
                    label = 1
                    step = current.tryHydrate(this)
                    if (step === suspended) return suspended
                    current
                }
                1 -> {
                    val current = collected as DelegatingDensity
                    result.throwOnFailure()
                    current
                }
                2 -> {
                    result.throwOnFailure()
                    null
                }
                else -> {
                    Logger.error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // No scope means the coroutine resumed after the final wait.
            if (scope != null) {
                val change = step as InputChange
                // The change is released before its payload reaches the callback.
                change.release()
                // Outside mode 0, owner must be a single-argument function, or this cast throws.
                val callback = owner as (Any?) -> Any?
                val payload = change.payload
                callback.onEvent(Event(payload))
                // The scope is not needed after the final wait, so collected is cleared.
                collected = null
                label = 2
                step = scope.awaitFirstMatch(pass, this)
                if (step === suspended) return suspended
            }
            // The last wait may return null, and in that case there is nothing to release.
            val match = step as InputChange?
            match?.release()
            return Unit
        }
    }
}
