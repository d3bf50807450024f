/*
 * A key registered twice keeps only its latest callback.
 */
package unnamed

/** The store that the account's caches register with, so that an account change can clear them all. */
class ConfigStore {
    val clearCallbacks = HashMap<Any, () -> Unit>()
}
