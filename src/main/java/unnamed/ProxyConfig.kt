/*
 * Keeps the account's packages and the latencies of the last manual node test in state flows, and
 * reads and saves the selected node through the preferences. Construction registers a callback in
 * the config store, keyed by this instance, that empties the packages; the account cleanup runs
 * those callbacks. The latency map goes with the generation counter: budgetFor and refresh both
 * empty the map and advance the counter, so a result stamped with an older generation can be told
 * apart. Many of the later members are other names that call the same few operations.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The node repository: the account's packages with their nodes, dropped on an account change. */
class ProxyConfig(configStore: ConfigStore, private val preferences: AppPreferences) {
    /**
     * Replaced whole by applyPackages and emptied by the clear callback; latencyFor and the search
     * screen's loader read it.
     */
    val packages = MutableStateFlow<List<UserPackage>>(emptyList())

    /** The node latencies of the last manual test, by node name. */
    @JvmField
    val flow = MutableStateFlow<Map<String, Int>>(emptyMap())

    /** Moves on whenever the kept latencies are dropped, so a result of an older test is not kept. */
    @JvmField
    @Volatile
    var generation = 0L
    /**
     * Null until the first budgetFor, and a method is never null, so the first call always resets.
     */
    private var latencyMethod: String? = null

    init {
        // Locked on the store itself, as the cleanup is when it copies the callbacks, so a
        // registration and that copy never interleave.
        synchronized(configStore) {
            configStore.clearCallbacks[this] = { packages.value = emptyList() }
        }
    }

    fun applyPackages(userPackages: List<UserPackage>) {
        packages.value = userPackages
    }

    /** The saved node, when it is one of the given package's nodes. */
    fun getSelectedNode(packages: List<UserPackage>, packageSid: Int): Node? {
        // No saved id gives null without looking at the packages; a saved id that belongs to
        // another package, or a sid not in the list, also gives null.
        val id = preferences.selectedNodeId ?: return null
        return packages.firstOrNull { it.sid == packageSid }?.nodes?.firstOrNull { it.id == id }
    }

    /** The package's nodes for the selected region: its own country's nodes go when local nodes are off. */
    fun getNodes(userPackage: UserPackage): List<Node> = JsonMaps.filterLocalNodes(
        userPackage.nodes,
        preferences.prefs.getString("selected_region", "china") ?: "china",
        preferences.prefs.getBoolean("local_nodes_enabled", true),
    )

    /**
     * Only the node's id is saved with the sid; getSelectedNode finds the node again by that id.
     */
    fun setSelectedNode(node: Node, packageSid: Int) = preferences.saveSelectedNode(node.id, packageSid)

    /**
     * Readies the kept latencies for a test by [method]: those found by another method are
     * dropped. Gives the generation that the test's results are kept under.
     */
    @Synchronized
    fun budgetFor(method: String): Long {
        // Only a change of method resets; tests by the same method keep adding to one map under
        // one generation. Example: budgetFor("tcp") returns 1, again "tcp" returns 1, then
        // "connect" returns 2.
        if (method != latencyMethod) {
            latencyMethod = method
            // selectedName and selectedRegionState are this same flow, so they show the new method
            // too.
            tagFlow.value = method
            flow.value = emptyMap()
            generation++
        }
        // Read inside the lock, so the caller gets the generation that matches the reset just
        // done.
        return generation
    }

    // The names the home's handlers and refresh use for the same selection.

    /** The method the kept latencies were measured by, or the preference's until a test runs. */
    @JvmField
    val tagFlow = MutableStateFlow(preferences.prefs.getString("latency_test_method", "tcp") ?: "tcp")
    /**
     * The same flow object as tagFlow, not a copy: a write through any of the three names reaches
     * them all.
     */
    @JvmField
    val selectedName = tagFlow
    @JvmField
    val selectedRegionState = tagFlow

    fun nodesFor(userPackage: UserPackage): List<Node> = getNodes(userPackage)

    /**
     * A null sid gives null without reading the saved node.
     */
    fun findNode(packages: List<UserPackage>, packageSid: Int?): Node? = packageSid?.let { getSelectedNode(packages, it) }

    /**
     * selectNode, markSelected and saveSelection all save exactly as setSelectedNode does.
     */
    fun selectNode(node: Node, packageSid: Int) = setSelectedNode(node, packageSid)

    fun markSelected(node: Node, packageSid: Int) = setSelectedNode(node, packageSid)

    fun saveSelection(node: Node, packageSid: Int) = setSelectedNode(node, packageSid)

    fun clearSelection() = preferences.saveSelectedNode(null, null)

    /** The kept latency of a node, by its id. */
    fun latencyFor(nodeId: String): Int? = packages.value.asSequence().flatMap { it.nodes.asSequence() }
        .firstOrNull { it.id == nodeId }?.let { flow.value[it.name] }

    /**
     * Same result as latencyFor: the id is first resolved to a node across all packages, then that
     * node's name is looked up in the latency map, so two nodes sharing a name share a latency.
     */
    fun idOf(nodeId: String) = latencyFor(nodeId)

    fun indexFor(nodeId: String) = latencyFor(nodeId)

    /** A new package's nodes: the latencies kept for the last one's are dropped. */
    @Synchronized
    fun refresh() {
        // Unlike budgetFor, the method is kept, so the next test by the same method gets the new
        // generation without another reset.
        flow.value = emptyMap()
        generation++
    }
}
