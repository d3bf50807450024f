/*
 * Runs the home's account refresh: it waits briefly for the tunnel to settle, loads the account,
 * and writes it into the product cache, proxy config and preferences. It then rebuilds HomeUiState
 * from those preferences in a compare-and-set loop on the shared flow. With the tunnel down, the
 * fresh package list and the stored selection replace the state; otherwise the fresh data is kept
 * in tunnelDescriptor and only the selected package is updated. The chosen package and node then
 * go to regenerateConfig, which rebuilds the config and, only while the tunnel is connected, hands
 * a ConnectRequest to the deferred handler or to the connection gate.
 */
package unnamed

import com.pelvadex.android.R
import com.pelvadex.android.vpn.SingBoxConnectionState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class HomeRepository(
    val host: HomeViewModel,
    val auth: AuthRepository,
    val productCache: ProductCache,
    val proxyConfig: ProxyConfig,
    val appPreferences: AppPreferences,
    val vpnController: VpnController,
    val templateRepo: TemplateRepository,
    val stateFlow: MutableStateFlow<HomeUiState>,
    val channel: Channel<UiEffect>,
    val vpnStateHandler: VpnStateHandler,
    val connectionGate: Connector,
) {

    // The names the home's load and its template download read these by.
    @JvmField
    val prefs = appPreferences
    @JvmField
    val catalog = productCache
    /**
     * The same flow object cast to ConfigStateFlow, so construction throws if the flow passed in
     * is of another type.
     */
    @JvmField
    val homeState = stateFlow as ConfigStateFlow<HomeUiState>
    val uiState get() = stateFlow
    val templateSync get() = templateRepo
    /**
     * The host's viewModelScope, so work launched here ends when the host view model is cleared.
     */
    @JvmField
    val scope = host.viewModelScope
    /** The refresh running, if any. */
    @JvmField
    var refreshJob: Job? = null

    var pendingStart: Job? = null
    var pendingStop: Job? = null
    /**
     * Holds the fresh lists from the latest refresh that ran while the tunnel was not
     * disconnected.
     */
    var tunnelDescriptor: TunnelDescriptor? = null

    /**
     * Loads the account, stores it, publishes the fresh state and then hands the resulting
     * package and node to [regenerateConfig].
     */
    suspend fun refresh(
        initial: Boolean,
        retryable: Boolean,
    ) {
        // Every failure path below clears this flag again, and a successful refresh clears it in
        // the state update.
        stateFlow.value = stateFlow.value.copy(isRefreshing = true)
        // Fetches the account after at most 500 ms, whether or not the tunnel has left CONNECTING
        // or DISCONNECTING by then.
        val loaded = loadUserWithin(vpnController.stateFlow, 500L) { auth.fetchAccount() }

        // At most one of these two casts is non-null, depending on which LoadResult came back.
        val refreshFailure: LoadResult.Failure? = loaded as? LoadResult.Failure
        val refreshedPackage = loaded as? LoadResult.Success<FreshAccount>

        if (refreshFailure != null) {
            stateFlow.value = stateFlow.value.copy(isRefreshing = false)
            // Only a retryable failure on the initial load becomes a one-shot effect; every other
            // failure stays in the state.
            if (initial && refreshFailure.retryable) {
                channel.send(UiEffect.ShowError(refreshFailure.error))
            } else {
                // Cached packages and selection are kept; only the error is shown.
                stateFlow.value = stateFlow.value.copy(error = ErrorMessage(R.string.refresh_failed, listOf(refreshFailure.error)))
            }
            return
        }
        // Any other outcome leaves the state as it is.
        if (refreshedPackage == null) return

        val account = refreshedPackage.value
        // The cache is updated first because the fresh lists below are read back from
        // productCache.cache, not from the response.
        productCache.updateState(
            account.packages,
            account.nodePage?.items,
            account.dynamicRateCaseNames,
            account.serverTimezone,
        )
        // These values are written first because the snapshot below reads user name, balance and
        // currency back from preferences.
        account.packages?.let { proxyConfig.applyPackages(it) }
        account.userName?.let { appPreferences.putString("user_name", it) }
        account.balance?.let {
            // The balance is stored as the raw bits of the double.
            val editor = appPreferences.prefs.edit()
            // For example, 1.0 is stored as 4607182418800017408 (0x3FF0000000000000).
            editor.putLong("user_balance", it.toRawBits())
            // apply writes to disk in the background, but the in-memory value is readable at once,
            // so the getDouble read below already sees it.
            editor.apply()
        }
        account.currency?.let { appPreferences.putString("user_currency", it) }

        // Captured before the loop, so regenerateConfig gets the nodes of the selection as it was
        // before this refresh.
        val selectedPkgSnapshot = stateFlow.value.selectedPackage
        // An empty list when no package is selected.
        val selectedNodesSnapshot = selectedPkgSnapshot?.nodes ?: emptyList()

        // Whatever the cache holds after updateState, not the raw response fields.
        val freshPackages = productCache.cache.packages
        val freshProducts = productCache.cache.products
        val freshDynamicCaseNames = productCache.cache.dynamicRateCaseNames
        val freshDynamicCases = productCache.cache.dynamicRateCases
        val freshTimezone = productCache.cache.serverTimezone
        val prefs = appPreferences.prefs
        // A missing user name becomes an empty string rather than null.
        val freshUserName = prefs.getString("user_name", null).orEmpty()
        // Null when the key is absent, so a missing id is not confused with 0.
        val freshAffiliateId = if (prefs.contains("affiliate_id")) prefs.getInt("affiliate_id", 0) else null
        // Negative stored counts are clamped to 0, here and in the ticket and invoice counts
        // below.
        val freshAffiliateVisitors = prefs.getInt("affiliate_visitors", 0).coerceAtLeast(0)
        val freshAffiliateCommission = appPreferences.getDouble("affiliate_commission")
        val freshActiveTicketsCount = prefs.getInt("active_tickets_count", 0).coerceAtLeast(0)
        val freshPendingInvoicesCount = prefs.getInt("pending_invoices_count", 0).coerceAtLeast(0)
        val freshBalance = appPreferences.getDouble("user_balance")
        // Each read falls back once for a missing key and again for a stored null, so a fixed
        // default always results.
        val freshCurrency = prefs.getString("user_currency", "USD") ?: "USD"
        val freshRegionTag = prefs.getString("selected_region", "china") ?: "china"
        val freshLatencyMethod = prefs.getString("latency_test_method", "tcp") ?: "tcp"
        val freshAdBlockMode = prefs.getString("ad_block_mode", "off") ?: "off"
        val freshPrivacyProtection = prefs.getBoolean("privacy_protection_enabled", false)
        val freshLocalNodesEnabled = prefs.getBoolean("local_nodes_enabled", true)
        // The key is matched by its uppercased name, so a stored "direct" gives DIRECT and any
        // unknown key gives SMART.
        val freshProxyMode = ErrorFormatter.proxyModeOf(prefs.getString("proxy_mode", "smart") ?: "smart")

        // Package and node handed to the config regeneration afterwards.
        var postRegenPackage: UserPackage? = null
        var postRegenNode: Node? = null

        // Compare-and-set loop: if another writer changed the state between the read and the set,
        // the update is rebuilt from the new value, so neither change is lost. Every branch below
        // ends in break.
        while (true) {
            // Re-read on every pass, so a retried pass builds on the state that beat it.
            val current = stateFlow.value
            // refreshSuccessCount counts from current, so each successful pass adds exactly one to
            // the state it replaces, for example 3 becomes 4.
            val baseUpdate = current.copy(
                userName = freshUserName,
                affiliateId = freshAffiliateId,
                affiliateVisitors = freshAffiliateVisitors,
                affiliateCommission = freshAffiliateCommission,
                activeTicketsCount = freshActiveTicketsCount,
                pendingInvoicesCount = freshPendingInvoicesCount,
                balance = freshBalance,
                currency = freshCurrency,
                selectedRegion = freshRegionTag,
                latencyTestMethod = freshLatencyMethod,
                adBlockMode = freshAdBlockMode,
                privacyProtectionEnabled = freshPrivacyProtection,
                localNodesEnabled = freshLocalNodesEnabled,
                proxyMode = freshProxyMode,
                refreshSuccessCount = current.refreshSuccessCount + 1,
                isRefreshing = false,
                error = null,
            )
            // compareAndSet compares by equality, so a concurrent write of an equal state still
            // counts as a match.
            if (!stateFlow.compareAndSet(current, baseUpdate)) continue
            // Read after the state has been written; the tunnel may have changed state since the
            // load began.
            val vpnCt = vpnController.stateFlow.runtimeState.value.connectionState
            // Any state other than DISCONNECTED, including transitional ones, takes this path;
            // regenerateConfig later requires exactly CONNECTED.
            if (vpnCt != SingBoxConnectionState.DISCONNECTED) {
                // While the tunnel is up the package list in the state is left alone;
                // the fresh data is kept aside instead.
                tunnelDescriptor = TunnelDescriptor(freshPackages, freshProducts, freshDynamicCaseNames, freshDynamicCases, freshTimezone)
                // Read again after the compare-and-set, since baseUpdate kept current's selection
                // and another writer may have changed it since.
                val live = stateFlow.value.selectedPackage
                val liveSid = live?.sid
                // resolveSelection may also record a randomly picked node in proxyConfig as a side
                // effect.
                val sel = resolveSelection(
                    freshPackages,
                    liveSid,
                )
                // resolveSelection falls back to the first package when liveSid is missing, so
                // availability is checked against the fresh list directly.
                val selectedStillAvailable = live != null && freshPackages.any { it.sid == live.sid }
                // Only a package that was selected and is now gone restarts the VPN; with no
                // selection this path is skipped.
                if (live != null && !selectedStillAvailable) {
                    // The selected package is no longer in the fresh list.
                    VpnController.beginRestart(vpnController)
                    // If the message cannot be sent, the failure is recorded as an error in the
                    // state instead.
                    runCatching { channel.send(UiEffect.Message(R.string.selected_package_unavailable)) }
                        .onFailure { error ->
                            stateFlow.update {
                                it.copy(error = ErrorFormatter.format(R.string.err_stop_unavailable_package_failed, error.message))
                            }
                        }
                    // Leaves postRegenPackage null, so regenerateConfig returns without doing
                    // anything.
                    break
                }
                // Reached only with the live package still present in the fresh list, so sel.pkg
                // matches it by sid.
                if (live != null && sel.pkg != null) {
                    // Takes the fresh package but keeps the nodes of the current selection.
                    stateFlow.update { st ->
                        st.copy(
                            selectedPackage = UserPackage.withNodes(sel.pkg, live.nodes)
                        )
                    }
                }
                // When nothing was selected, sel holds the first fresh package, or null for an
                // empty list.
                postRegenPackage = sel.pkg ?: live
                postRegenNode = sel.node
            } else {
                // With the tunnel down, the stored package id drives the selection and the whole
                // fresh list replaces the state.
                val sel = resolveSelection(
                    freshPackages,
                    appPreferences.getSelectedPackageId(),
                )
                // A plain update rather than a compare-and-set; it applies to whatever the state
                // is at this moment.
                stateFlow.update { st ->
                    st.copy(
                        packages = freshPackages,
                        products = freshProducts,
                        dynamicRateCaseNames = freshDynamicCaseNames,
                        dynamicRateCases = freshDynamicCases,
                        serverTimezone = freshTimezone,
                        selectedPackage = sel.pkg,
                        selectedNode = sel.node,
                        selectedNodeLatency = sel.latency,
                        latencyResultMethod = sel.method,
                    )
                }
                postRegenPackage = sel.pkg
                postRegenNode = sel.node
            }
            // Every path leaves the loop after one successful compare-and-set.
            break
        }

        // The region tag goes in the rawProxyMode slot, which regenerateConfig passes to
        // requestWithNodes together with the nodes from before the refresh; retryable decides
        // deferral.
        regenerateConfig(
            pkg = postRegenPackage,
            node = postRegenNode,
            nodes = selectedNodesSnapshot,
            rawProxyMode = freshRegionTag,
            adBlockMode = freshAdBlockMode,
            privacyProtection = freshPrivacyProtection,
            mode = freshProxyMode,
            deferWhenTraffic = retryable,
        )
    }

    /**
     * Regenerates the config for [pkg]. When the tunnel is connected afterwards, the resulting
     * start request is either handed to [vpnStateHandler] with a notice ([deferWhenTraffic])
     * or passed straight to [connectionGate].
     */
    suspend fun regenerateConfig(
        pkg: UserPackage?,
        node: Node?,
        nodes: List<Node>,
        rawProxyMode: String,
        adBlockMode: String,
        privacyProtection: Boolean,
        mode: ProxyMode,
        deferWhenTraffic: Boolean,
    ) {
        // Without a package there is nothing to regenerate, and no start request is made.
        pkg ?: return
        run {
            // The config is rebuilt with the nodes the caller passes in, not with a fresh lookup.
            val regenResult = vpnController.requestWithNodes(pkg, rawProxyMode, adBlockMode, nodes)
            regenResult.onFailure { err ->
                stateFlow.value = stateFlow.value.copy(error = ErrorFormatter.format(R.string.err_regenerate_config_failed, err.message))
                // This return leaves regenerateConfig itself, because onFailure takes an inline
                // lambda.
                return
            }
            // A false result ends here without a start request.
            if (!regenResult.getOrThrow()) return
        }
        // Only a fully connected tunnel is restarted; the request is skipped in any other state.
        if (vpnController.stateFlow.runtimeState.value.connectionState != SingBoxConnectionState.CONNECTED) return
        // The node given first, else the package's first node according to proxyConfig.
        val selectedNode = node ?: proxyConfig.nodesFor(pkg).firstOrNull()
        // DIRECT mode may start without a node; any other mode needs one.
        if (selectedNode == null && mode != ProxyMode.DIRECT) return

        // Bundles everything a restart needs, so whoever receives the request needs no further
        // reads of the state.
        val action = ConnectRequest(pkg, selectedNode, mode, rawProxyMode, adBlockMode, privacyProtection)
        if (deferWhenTraffic) {
            // The request is handed over first, and the deferral notice follows it.
            vpnStateHandler.invoke(action)
            channel.send(UiEffect.Message(R.string.vpn_reload_deferred_due_traffic))
        } else {
            // Passed straight on, with no notice sent.
            connectionGate.connect(action)
        }
    }

    /** What the home selects from these packages when it loads: the stored package's saved node. */
    fun buildSummary(packages: List<UserPackage>, timezone: String?): TemplateSummary =
        resolveSelection(packages, appPreferences.getSelectedPackageId())

    /**
     * Another name for refresh, taking the same two flags.
     */
    suspend fun reloadTemplates(initial: Boolean, retryable: Boolean) = refresh(initial, retryable)

    fun resolveSelection(
        packages: List<UserPackage>,
        selectedPackageId: Int?,
    ) : NodeSelection {
        // An unknown or null id falls back to the first package; an empty list gives a null
        // package.
        val pkg = packages.firstOrNull { it.sid == selectedPackageId } ?: packages.firstOrNull()
        // Asks proxyConfig for the node it has for this package id; a null package id is passed on
        // as it is.
        var node = proxyConfig.findNode(packages, pkg?.sid)
        if (node == null && pkg != null) {
            // A randomly picked node is recorded through markSelected for the package.
            node = proxyConfig.nodesFor(pkg).randomOrNull()
            // The random pick is recorded, so the next resolve for this package finds it through
            // findNode.
            if (node != null) proxyConfig.markSelected(node, pkg.sid)
        }
        // Null when there is no node.
        val latency = node?.id?.let(proxyConfig::idOf)
        // The method is whatever tagFlow holds at this call.
        return NodeSelection(pkg, node, latency, proxyConfig.tagFlow.value)
    }
}
