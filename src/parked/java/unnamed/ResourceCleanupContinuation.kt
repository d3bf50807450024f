/*
 * Runs a cleanup loop that suspends on an owner until it is closed or woken. When the owner asks
 * for release, the loop emits a snapshot of its working collections, detaches the owner's
 * references and schedules a cleanup action. clearPendingState and moveQueuedReferences work on
 * the same kinds of collections under owner.lock: the first closes, unregisters or releases
 * everything pending, and the second drains the owner's pending queue into a list.
 */
package unnamed

import androidx.collection.MutableScatterSet
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loops until the owner is closed with nothing to release. Each round waits until the owner is
 * closed or resumes this continuation, then releases if asked.
 */
suspend fun ResourceCleanupContinuation(
    owner: ResourceOwner,
    flow: Pipeline,
) {
    val pendingResources = ArrayList<Resource>()
    val pendingReferences = ArrayList<ResourceReference>()
    val appliedResources = ArrayList<Resource>()
    val closeSet = MutableScatterSet<Resource>()
    val releaseSet = MutableScatterSet<Resource>()
    val trackedSet = MutableScatterSet<Resource>()
    val trackedView: MutableSet<Resource> = trackedSet.asMutableSet()
    val retainedSet = MutableScatterSet<Resource>()

    while (true) {
        // Taking and dropping the lock at once just waits until any thread now holding it lets go.
        synchronized(owner.lock) {}

        // A closed owner with nothing to release ends the loop; a closed owner that still wants
        // release skips waiting and goes straight to releasing.
        if (!owner.isClosed()) {
            // Park the continuation on the owner unless it can go on right away.
            suspendCancellableCoroutine<Unit> { continuation ->
                val resumeNow = synchronized(owner.lock) {
                    if (owner.isClosed()) {
                        continuation
                    } else {
                        owner.resumeHandle = continuation
                        null
                    }
                }
                // Resumed after the lock is released, so resumption never runs while holding
                // owner.lock.
                resumeNow?.resume(Unit)
            }
        } else if (!owner.shouldRelease()) {
            return
        }

        // shouldRelease is read again because after a wake-up the owner may not want release, and
        // the loop then simply waits again.
        if (owner.shouldRelease()) {
            // The working collections are created once, outside the loop, so every round emits the
            // same instances.
            flow.emit(
                ResourceSnapshot(
                    owner,
                    trackedSet,
                    retainedSet,
                    pendingResources,
                    pendingReferences,
                    closeSet,
                    appliedResources,
                    releaseSet,
                    trackedView,
                ),
            )

            // Under the lock, references are copied and then cleared along with store, tracked
            // items and keys. Each reference is paired with its keys entry before keys is cleared.
            // With no references nothing is cleared and the empty list is used.
            val moved = synchronized(owner.lock) {
                if (owner.references.isNotEmpty()) {
                    val snapshot = ItemLists.copyOf(owner.references)
                    owner.references.clear()
                    owner.store.primary.clear()
                    owner.store.secondary.clear()
                    owner.trackedItems.clear()
                    val result = ItemList(snapshot.size)
                    for (index in 0 until snapshot.size) {
                        val reference = snapshot.items[index] as ResourceReference
                        val state = owner.keys.get(reference)
                        result.add(Pair(reference, state))
                    }
                    owner.keys.clear()
                    result
                } else {
                    ItemListDefaults.EMPTY
                }
            }

            for (index in 0 until moved.size) {
                val entry = moved.items[index] as Pair<*, *>
                val reference = entry.first as ResourceReference
                val state = entry.second as ResourceState?
            }

            // These run after every release round, even when no references were moved.
            owner.flowLocal.counter.set(0)
            owner.flowLocal.scheduler.schedule(CleanupAction())
        }
    }
}

/**
 * Under the owner lock, empties every working collection. Applied, close-set and retained
 * resources are closed and unregistered, while release-set resources only get release();
 * trackedSet is cleared without touching its resources.
 */
fun clearPendingState(
    owner: ResourceOwner,
    pendingResources: MutableList<*>,
    pendingReferences: MutableList<*>,
    appliedResources: MutableList<Resource>,
    closeSet: MutableScatterSet<Resource>,
    releaseSet: MutableScatterSet<Resource>,
    trackedSet: MutableScatterSet<Resource>,
    retainedSet: MutableScatterSet<Resource>,
) {
    synchronized(owner.lock) {
        pendingResources.clear()
        pendingReferences.clear()
        for (index in 0 until appliedResources.size) {
            val resource = appliedResources[index]
            resource.close()
            owner.unregister(resource)
        }
        appliedResources.clear()
        closeSet.forEach { resource ->
            resource.close()
            owner.unregister(resource)
        }
        closeSet.clear()
        releaseSet.forEach { resource ->
            resource.release()
        }
        releaseSet.clear()
        trackedSet.clear()
        retainedSet.forEach { resource ->
            resource.close()
            owner.unregister(resource)
        }
        retainedSet.clear()
    }
}

/**
 * Clears target outside the lock, then moves the owner's pending queue into it and empties that
 * queue under the lock, so each queued reference is handed over once.
 */
fun moveQueuedReferences(
    target: MutableList<ResourceReference>,
    owner: ResourceOwner,
) {
    target.clear()
    synchronized(owner.lock) {
        val queued = owner.pending
        for (index in 0 until queued.size) {
            target.add(queued[index])
        }
        owner.pending.clear()
    }
}
