package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The node repository: the account's packages with their nodes, dropped on an account change. */
class ProxyConfig(configStore: ConfigStore, private val preferences: AppPreferences) {
    val packages = MutableStateFlow<List<UserPackage>>(emptyList())

    init {
        synchronized(configStore) {
            configStore.clearCallbacks[this] = { packages.value = emptyList() }
        }
    }

    fun applyPackages(userPackages: List<UserPackage>) {
        packages.value = userPackages
    }
}
