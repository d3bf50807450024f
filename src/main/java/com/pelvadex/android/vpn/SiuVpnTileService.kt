/*
 * Backs a Quick Settings tile that shows the VPN state and toggles it. While the tile is
 * listening, the controller's state flow is collected and each state is drawn by updateTile. A tap
 * first checks VPN consent and, if consent is missing, hands off to MainActivity. Otherwise the
 * tap stops a running VPN, or starts one through startVpn on the shared main-thread scope.
 * startVpn loads config, package, proxy mode, node and templates in order, and stops with a Toast
 * at the first missing piece.
 */
package com.pelvadex.android.vpn

import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.SystemClock
import android.service.quicksettings.Tile
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.pelvadex.android.MainActivity
import com.pelvadex.android.R

import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import unnamed.AppPreferences
import unnamed.LatencyMonitor
import unnamed.NoUsableNodesException
import unnamed.ProductCache
import unnamed.ProxyConfig
import unnamed.ProxyMode
import unnamed.RemoteConfigManager
import unnamed.TemplateRepository
import unnamed.VpnController

@RequiresApi(Build.VERSION_CODES.N)
@AndroidEntryPoint
class SiuVpnTileService : Hilt_SiuVpnTileService() {

    @Inject
    lateinit var singBoxManager: VpnController

    @Inject
    lateinit var packageRepository: Lazy<ProductCache>

    @Inject
    lateinit var nodeRepository: ProxyConfig

    @Inject
    lateinit var preferences: AppPreferences

    @Inject
    lateinit var templateSyncManager: TemplateRepository

    @Inject
    lateinit var appConfigManager: RemoteConfigManager

    @Inject
    lateinit var connectLatencyReporter: Lazy<LatencyMonitor>

    /**
     * Active only between onStartListening and onStopListening; it holds the collector that keeps
     * the tile in sync.
     */
    private var listeningJob: Job? = null
    /**
     * The running start or stop coroutine, checked in onClick so overlapping taps do not launch a
     * second one.
     */
    private var clickJob: Job? = null
    /**
     * SupervisorJob keeps a failed click coroutine from cancelling the listener, and the main
     * dispatcher lets tile updates and Toasts run directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private fun updateTile(state: SingBoxConnectionState) {
        // qsTile can be null, and then nothing is drawn.
        val tile = qsTile ?: return
        when (state) {
            SingBoxConnectionState.DISCONNECTED -> {
                tile.state = Tile.STATE_INACTIVE
                tile.subtitle = getString(R.string.qs_tile_state_disconnected)
            }
            // A paused VPN is shown the same way as a connected one.
            SingBoxConnectionState.CONNECTED,
            SingBoxConnectionState.PAUSED -> {
                tile.state = Tile.STATE_ACTIVE
                tile.subtitle = getString(R.string.qs_tile_state_connected)
            }
            SingBoxConnectionState.CONNECTING -> {
                tile.state = Tile.STATE_ACTIVE
                tile.subtitle = getString(R.string.qs_tile_state_connecting)
            }
            SingBoxConnectionState.DISCONNECTING -> {
                tile.state = Tile.STATE_ACTIVE
                tile.subtitle = getString(R.string.qs_tile_state_disconnecting)
            }
        }
        tile.label = getString(R.string.app_name)
        // Property changes on the tile only appear after this call.
        tile.updateTile()
    }

    private suspend fun startVpn() {
        val config = try {
            appConfigManager.loadConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (config == null) {
            Toast.makeText(this, getString(R.string.qs_tile_config_unavailable_toast), Toast.LENGTH_LONG).show()
            return
        }

        // The cache is refreshed before it is read, so the package list reflects the latest fetch.
        packageRepository.get().refresh()
        val packages = packageRepository.get().cache.packages
        // If the saved package id no longer matches, the first package is used; an empty list
        // yields null and the Toast below.
        val selectedPackage = packages.find { it.sid == preferences.selectedPackageId }
            ?: packages.firstOrNull()

        if (selectedPackage == null) {
            Toast.makeText(this, getString(R.string.qs_tile_no_package_toast), Toast.LENGTH_LONG).show()
            return
        }

        val modeStr = preferences.prefs.getString("proxy_mode", "smart") ?: "smart"
        // Any unrecognised stored value, for example "foo", falls back to SMART.
        val proxyMode = when (modeStr) {
            "global" -> ProxyMode.GLOBAL
            "proxy" -> ProxyMode.PROXY
            "direct" -> ProxyMode.DIRECT
            else -> ProxyMode.SMART
        }

        var node = nodeRepository.getSelectedNode(packages, selectedPackage.sid)
        if (node == null) {
            // With no saved node, a random node of the package is picked and stored, so later
            // starts reuse it.
            node = nodeRepository.getNodes(selectedPackage).randomOrNull()
            node?.let {
                nodeRepository.setSelectedNode(it, selectedPackage.sid)
            }
        }

        // DIRECT mode may go on with a null node; every other mode needs one.
        if (node == null && proxyMode != ProxyMode.DIRECT) {
            // A package that lists nodes but yields none gets a different message from a package
            // with no nodes at all.
            val errMsg = if (selectedPackage.nodes.isNotEmpty()) {
                getString(R.string.err_all_nodes_local)
            } else {
                getString(R.string.no_available_nodes)
            }
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show()
            return
        }

        val ruleTemplateResult = templateSyncManager.loadTemplates()
        // Any template load failure stops the start before the controller is called.
        if (ruleTemplateResult.exceptionOrNull() != null) {
            Toast.makeText(this, getString(R.string.template_download_failed), Toast.LENGTH_LONG).show()
            return
        }

        val selectedRegion = preferences.prefs.getString("selected_region", "china") ?: "china"
        val adBlockMode = preferences.prefs.getString("ad_block_mode", "off") ?: "off"
        val privacyProtection = preferences.prefs.getBoolean("privacy_protection_enabled", false)

        // node is null here only in DIRECT mode.
        val result = singBoxManager.startVpn(
            userPackage = selectedPackage,
            node = node,
            mode = proxyMode,
            profile = selectedRegion,
            adBlock = adBlockMode,
            privacyBlock = privacyProtection
        )
        val e = result.exceptionOrNull()
        if (e != null) {
            val msg = if (e is NoUsableNodesException) {
                getString(R.string.no_available_nodes)
            } else {
                getString(R.string.vpn_start_failed, e.message ?: "")
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        } else {
            // Connection latency is reported only when the start returns without an exception.
            connectLatencyReporter.get().reportConnected()
        }
    }

    override fun onClick() {
        super.onClick()
        // A non-null result means the user has not yet granted VPN consent, and a service cannot
        // show that dialog itself.
        val startIntent = VpnService.prepare(applicationContext)
        if (startIntent != null) {
            Toast.makeText(
                this, getString(R.string.qs_tile_authorization_required_toast),
                Toast.LENGTH_LONG
            ).show()
            val intent = Intent(this, MainActivity::class.java).apply {
                action = "com.pelvadex.android.action.REQUEST_VPN_START"
                putExtra(
                    "com.pelvadex.android.extra.VPN_START_REQUEST_ID",
                    SystemClock.elapsedRealtimeNanos().coerceAtLeast(1L)
                )
                // NEW_TASK is needed to start an activity from a service; SINGLE_TOP with
                // CLEAR_TOP reuses an existing MainActivity instance, which receives the intent as
                // a new one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // A failure to launch the activity is swallowed, so the tap ends silently after the
            // Toast.
            runCatching {
                // From Android 14 the PendingIntent overload is required. FLAG_UPDATE_CURRENT
                // refreshes the extras of the pending intent with request code 0, so the new
                // request id is delivered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val pendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    startActivityAndCollapse(pendingIntent)
                } else {
                    @Suppress("DEPRECATION")
                    startActivityAndCollapse(intent)
                }
            }
            return
        }

        // Taps arriving while an earlier start or stop is still running are dropped.
        if (clickJob?.isActive == true) return
        val currentState = singBoxManager.stateFlow.value.connectionState

        when (currentState) {
            SingBoxConnectionState.DISCONNECTED -> {
                clickJob = scope.launch {
                    startVpn()
                }
            }
            SingBoxConnectionState.CONNECTED,
            SingBoxConnectionState.PAUSED -> {
                clickJob = scope.launch { singBoxManager.waitForStop() }
            }
            SingBoxConnectionState.CONNECTING,
            SingBoxConnectionState.DISCONNECTING -> {
                // Ignore duplicate taps while the runtime is transitioning.
            }
        }
    }

    override fun onStartListening() {
        super.onStartListening()
        // Paints the current state at once rather than waiting for the collector coroutine to run.
        updateTile(singBoxManager.stateFlow.value.connectionState)
        listeningJob = scope.launch {
            // collectLatest drops a pending redraw when a newer state arrives.
            singBoxManager.stateFlow.collectLatest { state ->
                updateTile(state.connectionState)
            }
        }
    }

    override fun onStopListening() {
        // Collection stops while the tile is not visible; onStartListening begins a new collector
        // next time.
        listeningJob?.cancel()
        listeningJob = null
        super.onStopListening()
    }

    override fun onDestroy() {
        listeningJob?.cancel()
        // Cancelling an in-flight start is safe to interrupt at any suspension point because
        // startVpn rethrows cancellation.
        clickJob?.cancel()
        super.onDestroy()
    }
}
