/*
 * Repeatedly awaits a Main pass and then a Final pass from density, stopping after the iteration
 * in which any check sets finished. Entries that are all blank, any entry that is locked or
 * matches, type 2 (which also sets stateOwner.navigator), or a locked Final entry end the loop.
 * Each iteration also updates the selection held in stateHolder and selectedEntry.
 */
package unnamed

class ServerSelector(
    val stateOwner: FlagRef,
    val stateHolder: EntryRef,
    val selectedEntry: EntryRef,
) {
    // Loops over Main/Final passes until the entries finish or a check ends the loop.
    suspend operator fun invoke(density: DelegatingDensity) {
        var finished = false
        while (!finished) {
            val current = density.awaitLayoutDirection(CallState.Main)
            val entries = current.entries
            if (entries.all { ProxyConfig.isBlankEntry(it) }) {
                finished = true
            }
            val hasLocked = entries.any {
                it.isLocked() || ProxyConfig.matches(it, density.node.boundsSize, density.centerOffset())
            }
            if (hasLocked) {
                finished = true
            }
            if (current.type == 2) {
                stateOwner.navigator = true
                finished = true
            }
            // The Final pass is awaited even when an earlier check has already set finished.
            val final = density.awaitLayoutDirection(CallState.Final)
            if (final.entries.any { it.isLocked() }) {
                finished = true
            }

            // When the held key is present, both refs move to the first selectable entry.
            // Otherwise selectedEntry follows the entry with that key, or becomes null.
            if (EventMatcher.hasKey(current, (stateHolder.value as ListEntry).key)) {
                val selectable = entries.firstOrNull { it.isSelectable }
                if (selectable == null) {
                    finished = true
                    // With finished set, continue ends the loop and leaves both refs unchanged.
                    continue
                }
                stateHolder.value = selectable
                selectedEntry.value = selectable
            } else {
                selectedEntry.value = entries.firstOrNull {
                    Objects2.equals(it.key, (stateHolder.value as ListEntry).key)
                }
            }
        }
    }
}
