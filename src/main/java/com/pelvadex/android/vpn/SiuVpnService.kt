/*
 * Runs an Android VpnService that hosts the sing-box core through libbox. handleCommand takes
 * Bundles and either reselects outbounds on the running core or restarts the core from a config
 * file under the private lease directory, retrying with a fallback config if the primary fails.
 * Lifecycle callbacks register network callbacks on creation and tear down on destroy or revoke.
 * Teardown queues stop actions on a shared action queue, with a ten-second force stop posted as a
 * backstop. Runtime state is published to SingBoxStateHolder, and generationCounter is bumped
 * whenever the core or client changes, so isCurrentGeneration can reject callbacks tied to an
 * older client.
 */
package com.pelvadex.android.vpn

import android.app.Application
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.SystemClock
import android.util.Log
import io.nekohasekai.libbox.CommandClient
import io.nekohasekai.libbox.CommandClientOptions
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.OverrideOptions
import io.nekohasekai.libbox.SetupOptions
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ActionQueueLoop
import unnamed.ConfigException
import unnamed.ControlBinder
import unnamed.ForceStopRunnable
import unnamed.MultiTypeHolder
import unnamed.NativeCleanupException
import unnamed.RevokeAction
import unnamed.SingBoxPlatform
import unnamed.SingBoxStateHolder
import unnamed.StartupTask
import unnamed.StateBroadcaster
import unnamed.StopServiceAction
import unnamed.UnderlyingNetworkMonitor
import unnamed.VpnCommandHandler
import unnamed.VpnNotificationController

class SiuVpnService : VpnService() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mainHandler = Handler(Looper.getMainLooper())
    val serviceHelper = StateBroadcaster(this)
    /**
     * Replaced as a whole whenever a command Bundle carries a "disallowed" list; a Bundle without
     * that key leaves the earlier list in place.
     */
    @Volatile var disallowedApps: Set<String> = emptySet()
    /**
     * Incremented by ensureCommandClient, startCore, closeCore and onDestroy, so a captured value
     * matches only until the next core or client change.
     */
    val generationCounter = AtomicLong()
    val notificationController = VpnNotificationController(this, scope)
    val networkMonitor = UnderlyingNetworkMonitor(this)
    val platformHandler = SingBoxPlatform(this, networkMonitor)
    val commandServerHandler = MultiTypeHolder(this, 22.toByte())
    val controlBinder = ControlBinder(this)

    var commandServer: CommandServer? = null
    var commandClient: CommandClient? = null

    /**
     * Closed and cleared by releaseTunnel, which bumps generation only after a successful close.
     */
    var tunnelDescriptor: ParcelFileDescriptor? = null

    /**
     * Identity of the config the core is running; handleCommand compares it to decide between
     * reselecting outbounds and a full restart, and closeCore and stopVpn clear it.
     */
    var currentIdentity: String? = null
    var leaseId: String? = null
    /**
     * These three flags are reset on every full start; each invalid flag becomes true only when
     * that config failed with ConfigException.
     */
    var usingFallback = false
    var primaryInvalid = false
    var fallbackInvalid = false
    /**
     * Route generation, published as routeGeneration; it only grows, by one per closed tunnel
     * descriptor.
     */
    var generation = 0L
    /**
     * Set only in onDestroy; blocks markConnected and makes isCurrentGeneration return false.
     */
    @Volatile var destroying = false
    /**
     * Set by stopVpn and onDestroy, and cleared at the start of the START or SWITCH_NODE path so
     * the final markConnected can publish CONNECTED.
     */
    @Volatile var stopRequested = false
    @Volatile var lastSeenGeneration = 0L

    /**
     * Only the CONTROL action gets the control binder; any other intent, including null, gets
     * VpnService's default binding.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return if (intent?.action == "com.pelvadex.android.vpn.CONTROL") {
            controlBinder
        } else {
            super.onBind(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // destroyed lives in the companion, so it outlives this instance in the same process; a
        // service recreated after a destroy kills the process instead of starting, but only if it
        // is the ":vpn" process.
        if (destroyed) {
            killProcessIfVpn()
            return
        }
        val monitor = networkMonitor
        // Registration runs under monitor.lock and is guarded by registered, so it happens at most
        // once until onDestroy clears the flag.
        synchronized(monitor.lock) {
            if (!monitor.registered) {
                var requested = false
                try {
                    // API 31 and later use registerBestMatchingNetworkCallback with the monitor's
                    // handler; older releases fall back to requestNetwork with the same
                    // primaryCallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        monitor.connectivityManager.registerBestMatchingNetworkCallback(
                            monitor.request,
                            monitor.primaryCallback,
                            monitor.handler
                        )
                    } else {
                        monitor.connectivityManager.requestNetwork(monitor.request, monitor.primaryCallback)
                    }
                    // Marks that primaryCallback is registered, so the catch block knows it must
                    // unregister it if the secondary registration throws.
                    requested = true
                    monitor.connectivityManager.registerNetworkCallback(
                        monitor.request,
                        monitor.secondaryCallback,
                        monitor.handler
                    )
                    // Reached only when both registrations succeeded.
                    monitor.registered = true
                } catch (error: Exception) {
                    // Roll back the default-network request if the second registration failed
                    if (requested) {
                        try {
                            monitor.connectivityManager.unregisterNetworkCallback(monitor.primaryCallback)
                        } catch (ignored: Throwable) {
                        }
                    }
                    Log.e("V2RaySocks", "Failed to register default network callback", error)
                }
            }
        }
        // The startup task is launched even if network registration failed and was only logged.
        scope.launch(block = StartupTask(this, null, 14.toByte()))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // BOOTSTRAP promotes the service to the foreground; any other intent, including a null
        // redelivery, just stops this startId.
        if (intent?.action == "com.pelvadex.android.vpn.BOOTSTRAP") {
            notificationController.startForeground()
        } else {
            stopSelf(startId)
        }
        // The system will not recreate the service by itself after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The flags are set first so that concurrent markConnected and isCurrentGeneration calls
        // already see the teardown.
        destroying = true
        destroyed = true
        stopRequested = true
        // Moves the counter past every generation handed to a command client, so all outstanding
        // clients read as stale.
        generationCounter.incrementAndGet()
        notificationController.stopForeground()
        // Cancels every coroutine in the service scope, including the startup task launched in
        // onCreate.
        scope.cancel()
        val monitor = networkMonitor
        synchronized(monitor.lock) {
            // Cleared under the same lock used for registration; closed and the generation bump
            // mark the monitor's state as finished.
            monitor.closed = true
            monitor.underlyingNetwork = null
            monitor.linkProperties = null
            monitor.generation += 1L
            if (monitor.registered) {
                try {
                    monitor.connectivityManager.unregisterNetworkCallback(monitor.primaryCallback)
                } catch (ignored: Throwable) {
                }
                try {
                    monitor.connectivityManager.unregisterNetworkCallback(monitor.secondaryCallback)
                } catch (ignored: Throwable) {
                }
                monitor.registered = false
            }
            monitor.networks.clear()
        }
        // shutdownNow returns tasks that never started; those that are Futures are cancelled
        // without interrupting any thread.
        val pending = monitor.executor.shutdownNow()
        for (runnable in pending) {
            (runnable as? Future<*>)?.cancel(false)
        }
        // Posted ten seconds ahead as a backstop and also handed to the queued stop action.
        val forceStop = ForceStopRunnable(this, 16.toByte())
        mainHandler.postDelayed(forceStop, 10_000L)
        // If the shared queue refuses the action, error throws IllegalStateException before
        // super.onDestroy runs.
        if (!ActionQueueLoop.offer(actionQueue, StopServiceAction(this, forceStop, null, 0.toByte()))) {
            error("VPN action queue is closed")
        }
        super.onDestroy()
    }

    /**
     * Called when the VPN permission is withdrawn; the stop action is wrapped in a RevokeAction
     * and has the same ten-second backstop.
     */
    override fun onRevoke() {
        val forceStop = ForceStopRunnable(this, 16.toByte())
        mainHandler.postDelayed(forceStop, 10_000L)
        val stopAction = StopServiceAction(this, forceStop, null, 1.toByte())
        if (!ActionQueueLoop.offer(actionQueue, RevokeAction(this, stopAction, null, 3.toByte()))) {
            error("VPN action queue is closed")
        }
        super.onRevoke()
    }

    /**
     * Each of the four keys drives one selector, and a null or blank value leaves that selector
     * unchanged. For example, main="A" and ad="" only sets selectorMain to A. Throws when no
     * command server exists and creates the client lazily.
     */
    fun selectOutbounds(bundle: Bundle) {
        val main = bundle.getString("main")
        val other = bundle.getString("other")
        val ad = bundle.getString("ad")
        val privacy = bundle.getString("privacy")
        if (commandServer == null) {
            error("VPN core is not running")
        }
        ensureCommandClient()
        val client = checkNotNull(commandClient)
        if (!main.isNullOrBlank()) {
            client.selectOutbound("selectorMain", main)
        }
        if (!other.isNullOrBlank()) {
            client.selectOutbound("selectorOther", other)
        }
        if (!ad.isNullOrBlank()) {
            client.selectOutbound("selectorAD", ad)
        }
        if (!privacy.isNullOrBlank()) {
            client.selectOutbound("selectorPrivacy", privacy)
        }
    }

    /**
     * A missing key fails in requireNotNull. canonicalFile resolves ".." and symlinks, so
     * "vpn/leases/../x" is rejected. Path.startsWith compares whole name components, so a sibling
     * directory such as "leases2" does not match.
     */
    fun resolveConfigFile(key: String, bundle: Bundle): File {
        val path = requireNotNull(bundle.getString(key))
        val canonicalFile = File(path).canonicalFile
        // Only configs inside the private lease directory are accepted
        if (!canonicalFile.toPath().startsWith(File(filesDir, "vpn/leases").canonicalFile.toPath())) {
            error("Invalid VPN config location")
        }
        return canonicalFile
    }

    /**
     * No-op while a client exists. Each new client takes a fresh counter value and passes it to
     * its handler, so callbacks from a replaced client fail isCurrentGeneration.
     */
    fun ensureCommandClient() {
        if (commandClient != null) return
        val options = CommandClientOptions().apply {
            statusInterval = 1_000_000_000L
            addCommand(1)
            addCommand(2)
        }
        val clientGeneration = generationCounter.incrementAndGet()
        val client = Libbox.newCommandClient(VpnCommandHandler(this, clientGeneration, notificationController), options)
        commandClient = client
        client.connect()
    }

    fun handleCommand(bundle: Bundle) {
        val action = bundle.getString("action")
        // Applied before the action is checked, so even a Bundle with a missing or unknown action
        // updates disallowedApps.
        val disallowed = bundle.getStringArrayList("disallowed")
        if (disallowed != null) {
            disallowedApps = disallowed.toSet()
        }
        if (action == null) {
            error("Unknown VPN command")
        }
        when (action) {
            "com.pelvadex.android.action.SINGBOX_REFRESH_NOTIFICATION" -> {
                notificationController.requestUpdate(true)
                return
            }
            "com.pelvadex.android.action.SINGBOX_URL_TEST" -> {
                // URL tests require the published state to be CONNECTED; otherwise check throws
                // IllegalStateException. The group defaults to "auto".
                check(
                    SingBoxStateHolder.state.value.connectionState ==
                        SingBoxConnectionState.CONNECTED
                )
                val client = checkNotNull(commandClient)
                client.urlTest(bundle.getString("group") ?: "auto")
                return
            }
            "com.pelvadex.android.action.SINGBOX_PAUSE" -> {
                // Pausing requires a running command server and publishes PAUSED without touching
                // the client.
                val server = checkNotNull(commandServer)
                server.pause()
                updateState {
                    copy(connectionState = SingBoxConnectionState.PAUSED)
                }
                return
            }
            "com.pelvadex.android.action.SINGBOX_START",
            "com.pelvadex.android.action.SINGBOX_SWITCH_NODE" -> Unit
            "com.pelvadex.android.action.SINGBOX_SWITCH_MODE" -> {
                notificationController.setModes(
                    bundle.getString("main"),
                    bundle.getString("other"),
                    bundle.getString("nodeName")
                )
                selectOutbounds(bundle)
                markConnected()
                notificationController.requestUpdate(true)
                return
            }
            "com.pelvadex.android.action.SINGBOX_STOP" -> {
                stopVpn()
                return
            }
            "com.pelvadex.android.action.SINGBOX_RESUME" -> {
                // markConnected publishes CONNECTED only if no stop or destroy has happened
                // meanwhile.
                val server = checkNotNull(commandServer)
                server.wake()
                markConnected()
                return
            }
            else -> error("Unknown VPN command")
        }
        // The foreground promotion comes first, and stopRequested is cleared so the closing
        // markConnected is not suppressed by an earlier stop.
        notificationController.startForeground()
        stopRequested = false
        notificationController.setModes(
            bundle.getString("main"),
            bundle.getString("other"),
            bundle.getString("nodeName")
        )
        val identity = bundle.getString("identity")
        // Only SWITCH_NODE can reuse the core. For example, SWITCH_NODE with identity "x" while
        // "x" runs and the server exists only reselects outbounds, while START or a different
        // identity restarts the core.
        if (action != "com.pelvadex.android.action.SINGBOX_START" && commandServer != null && currentIdentity == identity) {
            // Same config already running: only the selected outbounds change
            selectOutbounds(bundle)
        } else {
            updateState {
                copy(connectionState = SingBoxConnectionState.CONNECTING, lastError = null)
            }
            leaseId = bundle.getString("lease")
            usingFallback = false
            primaryInvalid = false
            fallbackInvalid = false
            // A failure in selectOutbounds after a successful startCore also sends control to the
            // fallback branch.
            try {
                startCore(resolveConfigFile("primary", bundle))
                selectOutbounds(bundle)
            } catch (error: Exception) {
                // Native cleanup failures are rethrown immediately, without trying the fallback.
                if (error is NativeCleanupException) {
                    throw error
                }
                // Only validation failures mark the primary invalid; I/O or other errors leave the
                // flag false.
                primaryInvalid = error is ConfigException
                val fallback = bundle.getString("fallback")
                // With no fallback the original error propagates, and primaryInvalid has already
                // been set for any failure report.
                if (fallback.isNullOrBlank()) {
                    throw error
                }
                // The partially started core and tunnel are torn down before the fallback starts;
                // either call can throw NativeCleanupException, which then propagates.
                closeCore()
                releaseTunnel()
                try {
                    startCore(resolveConfigFile("fallback", bundle))
                    selectOutbounds(bundle)
                    usingFallback = true
                } catch (fallbackError: Exception) {
                    fallbackInvalid = fallbackError is ConfigException
                    throw fallbackError
                }
            }
            // Recorded only after the primary or the fallback has started successfully.
            currentIdentity = identity
        }
        markConnected()
        notificationController.requestUpdate(true)
    }

    /**
     * Example: a client created at counter value 5 is current until closeCore moves the counter to
     * 6; after that, or once destroying is set, this returns false.
     */
    fun isCurrentGeneration(clientGeneration: Long): Boolean {
        return !destroying && generationCounter.get() == clientGeneration
    }

    /**
     * Skipped during teardown or after a stop, so a late completion cannot overwrite
     * DISCONNECTING.
     */
    fun markConnected() {
        if (!destroying && !stopRequested) {
            updateState {
                copy(
                    connectionState = SingBoxConnectionState.CONNECTED,
                    lastError = null,
                    activeLeaseId = this@SiuVpnService.leaseId,
                    usingFallback = this@SiuVpnService.usingFallback,
                    rejectedPrimary = this@SiuVpnService.primaryInvalid
                )
            }
        }
    }

    /**
     * Publishes a brand-new state instead of transforming the current one, so all fields not
     * listed return to SingBoxRuntimeState defaults. The timestamp is time since boot, not
     * wall-clock time.
     */
    fun publishFailure(message: String) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        SingBoxStateHolder.publish(
            SingBoxRuntimeState(
                lastError = message,
                lastErrorAtMs = elapsedRealtime,
                activeLeaseId = leaseId,
                rejectedPrimary = primaryInvalid,
                rejectedFallback = fallbackInvalid,
                routeGeneration = generation
            )
        )
        notificationController.reset()
    }

    fun startCore(configFile: File) {
        // Libbox.setup runs once per process, guarded by the companion flag. It uses port 0 and
        // the per-process random secret.
        if (!libboxReady) {
            val base = File(filesDir, "sing-box").apply { mkdirs() }
            val work = File(base, "work").apply { mkdirs() }
            val temp = File(cacheDir, "sing-box-temp").apply { mkdirs() }
            val options = SetupOptions().apply {
                basePath = base.absolutePath
                workingPath = work.absolutePath
                tempPath = temp.absolutePath
                fixAndroidStack = true
                commandServerListenPort = 0
                commandServerSecret = commandSecret
                logMaxLines = 5000
                debug = false
            }
            Libbox.touch()
            Libbox.setup(options)
            libboxReady = true
            Log.i("V2RaySocks", "libbox setup finished")
        }
        // Read errors propagate as they are; only checkConfig failures become ConfigException.
        val configText = configFile.readText(Charsets.UTF_8)
        try {
            Libbox.checkConfig(configText)
        } catch (error: Exception) {
            throw ConfigException("VPN configuration validation failed", error)
        }
        // A single command server is created, started and then reused across reloads until
        // closeCore clears it.
        if (commandServer == null) {
            commandServer = Libbox.newCommandServer(commandServerHandler, platformHandler).also { it.start() }
        }
        // The old client is marked stale and dropped before the reload, and a new client with a
        // fresh generation is connected afterwards.
        generationCounter.incrementAndGet()
        commandClient?.disconnect()
        commandClient = null
        commandServer!!.startOrReloadService(configText, OverrideOptions())
        ensureCommandClient()
        // URL test results belong to the previous config, so they are cleared on every load.
        updateState {
            copy(
                urlTestDelayByTag = emptyMap(),
                urlTestTimeByTag = emptyMap()
            )
        }
    }

    fun stopVpn() {
        stopRequested = true
        // DISCONNECTING is published before any native teardown starts.
        updateState {
            copy(connectionState = SingBoxConnectionState.DISCONNECTING)
        }
        closeCore()
        releaseTunnel()
        leaseId = null
        currentIdentity = null
        // Resets the published state to defaults but keeps routeGeneration, so that value never
        // goes backwards.
        SingBoxStateHolder.publish(SingBoxRuntimeState(routeGeneration = generation))
        notificationController.reset()
        notificationController.stopForeground()
        stopSelf()
    }

    /**
     * The counter is bumped even when nothing is open. All three close steps are attempted: the
     * first exception is kept and later ones are attached as suppressed. For example, if
     * disconnect throws A and close throws B, the result is NativeCleanupException(A) with B
     * suppressed. The fields are cleared before it is thrown.
     */
    fun closeCore() {
        generationCounter.incrementAndGet()
        if (commandServer == null && commandClient == null) return
        var first: Exception? = null
        try {
            commandClient?.disconnect()
        } catch (error: Exception) {
            first = error
        }
        try {
            commandServer?.closeService()
        } catch (error: Exception) {
            val currentFailure = first
            if (currentFailure == null) first = error else currentFailure.addSuppressed(error)
        }
        try {
            commandServer?.close()
        } catch (error: Exception) {
            val currentFailure = first
            if (currentFailure == null) first = error else currentFailure.addSuppressed(error)
        }
        commandClient = null
        commandServer = null
        currentIdentity = null
        val cleanupFailure = first
        if (cleanupFailure != null) {
            throw NativeCleanupException("VPN native cleanup failed", cleanupFailure)
        }
    }

    fun releaseTunnel() {
        // No-op when no descriptor is held; if close throws, the field stays set and generation is
        // not bumped.
        val descriptor = tunnelDescriptor ?: return
        try {
            descriptor.close()
        } catch (error: Exception) {
            throw NativeCleanupException("VPN native cleanup failed", error)
        }
        tunnelDescriptor = null
        generation += 1
        updateState {
            copy(routeGeneration = this@SiuVpnService.generation)
        }
    }

    fun killProcessIfVpn() {
        // Only the service's ":vpn" process may be killed; in any other process the call only
        // logs.
        if (Application.getProcessName() == "$packageName:vpn") {
            Process.killProcess(Process.myPid())
        } else {
            Log.e("V2RaySocks", "Refusing to terminate a non-VPN process")
        }
    }

    // Atomically replaces the shared runtime state, retrying on concurrent updates
    private inline fun updateState(transform: SingBoxRuntimeState.() -> SingBoxRuntimeState) {
        val stateFlow = SingBoxStateHolder.state
        while (true) {
            val current = stateFlow.value
            if (stateFlow.compareAndSet(current, current.transform())) return
        }
    }

    companion object {
        /**
         * A random value per process, passed to libbox as the command server secret.
         */
        val commandSecret = UUID.randomUUID().toString()

        /**
         * Set to true by onDestroy and never reset here, so every later onCreate in this process
         * takes the kill path.
         */
        @Volatile var destroyed = false
        @Volatile var libboxReady = false
        /**
         * Actions offered here run on a dispatcher backed by a single-thread executor.
         */
        val actionQueue = MultiTypeHolder(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        )

        /**
         * Inside a binder transaction, getCallingUid returns the caller's uid; only this app's own
         * uid is accepted, and any other uid is logged and rejected with IllegalStateException.
         */
        fun verifyCaller() {
            val caller = Binder.getCallingUid()
            if (caller != Process.myUid()) {
                Log.e("V2RaySocks", "Rejected IVpnControl call from untrusted uid=$caller (expected ${Process.myUid()})")
                error("Untrusted caller uid=$caller")
            }
        }
    }
}
