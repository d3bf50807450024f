/*
 * Builds and keeps current the ongoing foreground notification of the VPN service, showing a
 * proxy-mode icon, a node name and upload and download totals. startForeground creates the channel
 * when it is missing and puts the service in the foreground. After that, callers change the mode
 * and byte fields and call requestUpdate, which launches a coroutine running runUpdateLoop only
 * when none is active. Every notification built carries a text signature, and an unforced update
 * is skipped when that signature matches the last one posted. The eventCounter and stopped fields
 * let reset and stopForeground invalidate an update that is already in progress.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.pelvadex.android.R
import com.pelvadex.android.vpn.SiuVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicLong

class VpnNotificationController(
    val vpnService: SiuVpnService,
    val scope: CoroutineScope,
) {
    /**
     * Incremented by startForeground, reset and stopForeground; updateNotification compares its
     * value before and after building, so a stop or reset in between drops the post.
     */
    val eventCounter = AtomicLong()
    @Volatile var stopped = true
    /**
     * Held around each updateNotification call made from runUpdateLoop.
     */
    val wakeSignal = Mutex()
    /**
     * Guards the two pending flags and updateJob.
     */
    val stateLock = Object()
    /**
     * Guards the foreground flag, the startForeground and stopForeground calls, and each post.
     */
    val foregroundLock = Object()

    /**
     * Wall-clock milliseconds of the first foreground start; it is kept across restarts until
     * reset clears it.
     */
    var startTime: Long = 0L
    var firstMode: String? = null
    var secondMode: String? = null
    var nodeName: String? = null
    var uploadBytes: Long = 0L
    var downloadBytes: Long = 0L

    @Volatile var foreground = false
    /**
     * Signature of the last notification posted or shown in the foreground.
     */
    var lastStatus: String? = null
    /**
     * An elapsedRealtime value that runUpdateLoop uses to space out unforced updates.
     */
    var lastUpdateTime: Long = 0L
    var updateJob: Job? = null
    var pendingSilentUpdate = false
    var pendingUpdate = false

    fun buildNotification(): NotificationSnapshot {
        val context = vpnService
        // Falls back to a bare ACTION_MAIN intent limited to this package when no launch activity
        // is found.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        val pi = PendingIntent.getActivity(
            context, 0, launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val first = firstMode ?: ""
        val second = secondMode ?: ""
        // Matching ignores case; for example, first "auto" with second "direct" gives SMART, "HK"
        // with "direct" gives PROXY, "HK" with "hk" gives GLOBAL, and any other pair also gives
        // SMART.
        val mode = when {
            first.equals("direct", true) && second.equals("direct", true) -> ProxyMode.DIRECT
            first.equals("auto", true) && second.equals("direct", true)   -> ProxyMode.SMART
            !first.isBlank() && !first.equals("auto", true) &&
                !first.equals("direct", true) && second.equals("direct", true) -> ProxyMode.PROXY
            !first.isBlank() && !first.equals("auto", true) &&
                !first.equals("direct", true) && second.equals(first, true)    -> ProxyMode.GLOBAL
            else -> ProxyMode.SMART
        }
        val modeIcon = when (mode) {
            ProxyMode.DIRECT -> R.drawable.ic_mode_direct
            ProxyMode.PROXY  -> R.drawable.ic_mode_proxy
            ProxyMode.SMART  -> R.drawable.ic_mode_smart
            ProxyMode.GLOBAL -> R.drawable.ic_mode_global
        }
        // DIRECT and SMART show a localized label; the other modes show nodeName, else firstMode
        // if it is a real name, else null.
        val shownNodeName = when (mode) {
            ProxyMode.DIRECT -> context.getString(R.string.mode_direct)
            ProxyMode.SMART  -> context.getString(R.string.mode_smart)
            else -> nodeName?.takeIf { !it.isBlank() }
                ?: (firstMode ?: "").takeIf { !it.isBlank() && !it.equals("auto", true) && !it.equals("direct", true) }
        }
        // Negative counters are shown as zero.
        val shownUpload   = uploadBytes.coerceAtLeast(0L).formatBytes()
        val shownDownload = downloadBytes.coerceAtLeast(0L).formatBytes()
        val rv = RemoteViews(context.packageName, R.layout.notification_vpn_runtime).apply {
            setImageViewResource(R.id.notification_mode_icon, modeIcon)
            setImageViewResource(R.id.notification_upload_icon, R.drawable.ic_notify_upload_filled)
            setImageViewResource(R.id.notification_download_icon, R.drawable.ic_notify_download_filled)
            if (!shownNodeName.isNullOrBlank()) {
                setViewVisibility(R.id.notification_node_name, View.VISIBLE)
                setTextViewText(R.id.notification_node_name, shownNodeName)
            } else {
                // Only the text is cleared here; the visibility is left as it was.
                setTextViewText(R.id.notification_node_name, "")
            }
            setTextViewText(R.id.notification_upload_text, shownUpload)
            setTextViewText(R.id.notification_download_text, shownDownload)
        }
        val fbText = "↑$shownUpload  ↓$shownDownload"
        // Because setShowWhen is false, the time set below orders the notification but is not
        // displayed.
        val builder = Notification.Builder(context, "siu_vpn_channel")
            .setWhen(if (startTime > 0L) startTime else System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(fbText)
            .setContentIntent(pi)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setCustomContentView(rv)
            .setCustomBigContentView(rv)
        if (Build.VERSION.SDK_INT >= 36) {
            NotificationApi36.configure(builder)
        }
        // Silent group so that updates never make sound or vibrate
        builder.setGroup("silent")
            .setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY)
            .setStyle(Notification.DecoratedCustomViewStyle())
        // The RemoteViews is also stored in the deprecated contentView field, along with an
        // androidx extra that names the decorated custom-view template.
        val notification = builder.build().apply {
            @Suppress("DEPRECATION")
            contentView = rv
            extras?.putString(
                "androidx.core.app.extra.COMPAT_TEMPLATE",
                "androidx.core.app.NotificationCompat\$DecoratedCustomViewStyle"
            )
        }
        // Holds only the values the user sees, so two snapshots with equal signatures look the
        // same.
        val signature = "enabled|$modeIcon|${shownNodeName.orEmpty()}|$shownUpload|$shownDownload"
        return NotificationSnapshot(notification, signature)
    }

    fun startForeground() {
        val mgr = vpnService.getSystemService(NotificationManager::class.java)!!
        // The channel uses IMPORTANCE_LOW and is created only on the first start.
        if (mgr.getNotificationChannel("siu_vpn_channel") == null) {
            mgr.createNotificationChannel(
                NotificationChannel("siu_vpn_channel", "Acme Tunnel", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val snapshot = buildNotification()
        var sameForegroundState = false
        synchronized(foregroundLock) {
            // When already in the foreground, the notification is not posted again here; a forced
            // update is queued after the lock is released.
            if (foreground) {
                sameForegroundState = true
                // A reset while in the foreground stopped the updates; this start takes them up again.
                stopped = false
                return@synchronized
            }
            eventCounter.incrementAndGet()
            stopped = false
            if (startTime <= 0L) startTime = System.currentTimeMillis()
            // The service itself shows the first notification, so this path does not check
            // notification permission.
            vpnService.startForeground(1001, snapshot.notification)
            foreground = true
            lastStatus = snapshot.signature
            lastUpdateTime = SystemClock.elapsedRealtime()
        }
        if (sameForegroundState) requestUpdate(true)
    }

    /**
     * Clears every displayed value and cancels pending work, but does not leave the foreground; a
     * later startForeground resumes updates.
     */
    fun reset() {
        stopped = true
        eventCounter.incrementAndGet()
        uploadBytes = 0L; downloadBytes = 0L; startTime = 0L; firstMode = null; secondMode = null;
        nodeName = null; lastStatus = null; lastUpdateTime = 0L
        synchronized(stateLock) {
            pendingSilentUpdate = false; pendingUpdate = false; updateJob?.cancel(); updateJob = null
        }
    }

    /**
     * Repeats until no request is pending, so requests made while a post is in progress are served
     * by the same coroutine.
     */
    suspend fun runUpdateLoop() {
        while (true) {
            val force: Boolean
            synchronized(stateLock) {
                // Clearing updateJob under the lock lets the next requestUpdate launch a fresh
                // loop.
                if (!pendingSilentUpdate && !pendingUpdate) { updateJob = null; return }
                force = pendingUpdate
                pendingSilentUpdate = false; pendingUpdate = false
            }
            if (!force) {
                // For example, if the last update was 400 ms ago, the loop waits 600 ms; forced
                // updates skip the wait.
                val delayMs = (1000L - (SystemClock.elapsedRealtime() - lastUpdateTime)).coerceAtLeast(0L)
                if (delayMs > 0L) delay(delayMs)
            }
            val updated = wakeSignal.withLock { updateNotification(force) }
            // Only a successful post resets the throttle clock.
            if (updated) lastUpdateTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Pending flags merge, so several silent requests before the loop runs lead to one post, and a
     * force request makes that post forced.
     */
    fun requestUpdate(force: Boolean) {
        synchronized(stateLock) {
            if (force) pendingUpdate = true else pendingSilentUpdate = true
            if (updateJob?.isActive != true) {
                updateJob = scope.launch { runUpdateLoop() }
            }
        }
    }

    fun stopForeground() {
        stopped = true; eventCounter.incrementAndGet()
        synchronized(stateLock) { pendingSilentUpdate = false; pendingUpdate = false; updateJob?.cancel(); updateJob = null }
        synchronized(foregroundLock) {
            if (foreground) { foreground = false; vpnService.stopForeground(Service.STOP_FOREGROUND_REMOVE) }
        }
    }

    /**
     * Null or blank arguments leave the previous value, so a field can be cleared only by reset.
     */
    fun setModes(first: String?, second: String?, node: String?) {
        if (!first.isNullOrEmpty() && !first.isBlank()) firstMode = first
        if (!second.isNullOrEmpty() && !second.isBlank()) secondMode = second
        if (!node.isNullOrEmpty() && !node.isBlank()) nodeName = node
    }

    fun updateNotification(force: Boolean): Boolean {
        val startCounter = eventCounter.get(); var updated = false
        synchronized(foregroundLock) {
            // Checked before the build and again after it, because reset or stopForeground may run
            // while the notification is built.
            if (!foreground || stopped || startCounter != eventCounter.get()) return@synchronized
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                vpnService.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                android.content.pm.PackageManager.PERMISSION_GRANTED) return@synchronized
            val snapshot = buildNotification()
            // An unforced update whose visible content is unchanged posts nothing and returns
            // false.
            if (!force && snapshot.signature == lastStatus) return@synchronized
            if (!foreground || stopped || startCounter != eventCounter.get()) return@synchronized
            // Failures are only logged; lastStatus stays unchanged, so the next unforced request
            // tries again.
            runCatching { NotificationPoster(vpnService).post(snapshot.notification) }
                .onSuccess { lastStatus = snapshot.signature; updated = true }
                .onFailure { e ->
                    when (e) {
                        is SecurityException ->
                            Log.w("V2RaySocks", "Skip foreground notification update: POST_NOTIFICATIONS denied")
                        else ->
                            Log.e("V2RaySocks", "Skip foreground notification update: unexpected error", e)
                    }
                }
        }
        return updated
    }
}
