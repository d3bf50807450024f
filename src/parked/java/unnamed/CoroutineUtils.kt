/*
 * Polling helpers that call source.a in loops until the returned batch's items pass checks from
 * wj0, plus thin wrappers for launching and collecting coroutines.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

val DEFAULT_CONTEXT = w90(
    3,
    null,
    2.toByte()
)

suspend fun retryUntilStable(
    source: bn2,
    retry: Boolean = true,
    state: nv1 = nv1.Main,
): Any? {
    var batch = source.a(state) as mv1
    // No retry limit; retry picks wj0.k over wj0.l as the per-item check.
    while (!allSatisfied(batch, retry)) {
        batch = source.a(state) as mv1
    }
    return batch.a[0]
}

suspend fun awaitAllSettled(source: bn2) {
    while (true) {
        val snapshots = source.a(nv1.Main) as mv1
        snapshots.a.forEach { it.a() }
        // Each pass first calls a() on every item, then stops once no item has d set.
        if (!snapshots.a.any { it.d }) {
            return
        }
    }
}

suspend fun collectInto(flow: xv1, callback: (Any?) -> Any?) {
    coroutineScope {
        collectLoop(flow, DEFAULT_CONTEXT, callback)
    }
}

fun allSatisfied(batch: mv1, requireAll: Boolean): Boolean {
    return batch.a.all {
        // Each item must pass the chosen check; an empty batch passes.
        if (requireAll) wj0.k(it)
        else wj0.l(it)
    }
}

fun launchScoped(
    scope: CoroutineScope,
    replyHandler: ReplyHandler,
    block: suspend (ReplyHandler, CoroutineScope) -> Unit,
): Job {
    return scope.launch {
        // The block receives the launched coroutine's own scope, not the outer one.
        block(replyHandler, this)
    }
}

suspend fun awaitWithTimeout(source: bn2, state: nv1): Any? {
    val holder = e22()
    // Returned unchanged unless the block replaces it; an ov1 yields j91.a instead.
    holder.d = h91.a
    try {
        val c = source.e().c()
        source.h(c, awaitBlock(state, holder))
    } catch (e: ov1) {
        return j91.a
    }
    return holder.d
}

suspend fun awaitFirstMatch(source: bn2, state: nv1): Any? {
    var current = source.a(state) as mv1

    while (true) {
        val items = current.a
        if (items.all { wj0.m(it) }) {
            return items[0]
        }
        // Gives up with null as soon as any item reports b() or fails wj0.M.
        if (items.any { it.b() || wj0.M(it, source.h.A, source.d()) }) {
            return null
        }
        // A second poll with nv1.Final also ends the loop with null if any item reports b().
        val after = source.a(nv1.Final) as mv1
        for (item in after.a) {
            if (item.b()) {
                return null
            }
        }
        current = source.a(state) as mv1
    }
}
