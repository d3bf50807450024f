/*
 * Looks up the device's public IP over HTTP unless a VPN tunnel is up, and records the outcome in
 * an IpLookupCache. fetchPublicIp suspends until a config is published, then asks isTunnelUp; if a
 * tunnel is up it closes the cache through cancelLookup and stops. Otherwise, if the cache allows
 * a fetch, it runs requestIp on the IO dispatcher and hands the address, or null, to
 * cache.resolve, logging the outcome that resolve returns. cancelLookup and fetchPublicIp share
 * the cache, so the closed flag is read and written under its lock.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.util.Log
import com.pelvadex.android.vpn.SingBoxConnectionState
import dagger.Lazy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import okhttp3.Request

class PublicIpChecker(
    val context: Context,
    val settings: RemoteConfigManager,
    val httpClient: Lazy<OkHttpClient>,
) {
    /**
     * Shared by fetchPublicIp and cancelLookup; one instance lives as long as this checker.
     */
    val lookupCache = IpLookupCache()

    fun isTunnelUp(): Boolean {
        // Any connection state other than DISCONNECTED counts as up, without looking at the
        // network.
        if (SingBoxStateHolder.state.value.connectionState == SingBoxConnectionState.DISCONNECTED) {
            val systemService = context.getSystemService(ConnectivityManager::class.java)
            if (systemService != null) {
                val networkCapabilities = systemService.getNetworkCapabilities(systemService.activeNetwork)
                if (networkCapabilities != null) {
                    // Below Android R any VPN transport counts; from R on, the VPN must be owned
                    // by this app's uid.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || networkCapabilities.ownerUid == Process.myUid())) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    suspend fun fetchPublicIp() {
        var ip: String? = null
        val cache = lookupCache
        try {
            // Suspends until the first non-null config; a failed cast is caught below and logged
            // as skipped.
            val config = settings.configState.filterNotNull().first() as AppConfig
            if (isTunnelUp()) {
                cancelLookup()
                return
            }
            if (!cache.shouldFetch()) {
                return
            }
            try {
                val lookupTarget = config.ipLookupTarget()
                // requestIp blocks on execute, so it must stay off the caller's dispatcher.
                ip = withContext(Dispatchers.IO) {
                    requestIp(lookupTarget)
                } as String?
            } catch (t: CancellationException) {
                cache.resolve(null)
                throw t
            } catch (e: Exception) {
                Log.w("V2RaySocks", "Public IP lookup exception: ${e.javaClass.simpleName}")
            }
            // Outcomes map by ordinal: 0 stored, 1 dropped because the lookup was closed, 2
            // failed.
            when (cache.resolve(ip).ordinal) {
                0 -> Log.i("V2RaySocks", "Public IP cached")
                1 -> Log.i("V2RaySocks", "Public IP discarded: VPN start was requested")
                2 -> Log.w("V2RaySocks", "Public IP lookup failed")
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: CancellationException) {
            // Rethrown here because the Exception catch below would otherwise swallow
            // cancellation.
            throw e
        } catch (e: Exception) {
            Log.w("V2RaySocks", "Public IP lookup skipped: ${e.javaClass.simpleName}")
        }
    }

    fun cancelLookup() {
        var wasClosed: Boolean
        synchronized(lookupCache.lock) {
            // Read and set together under the lock, so only the first closing call logs.
            wasClosed = lookupCache.closed
            lookupCache.closed = true
        }
        // Set outside the lock, after closed is already true.
        lookupCache.signal.value = true
        if (!wasClosed) {
            Log.i("V2RaySocks", "VPN start requested, public IP lookup closed")
        }
    }

    /** The address the lookup target sees, as the text it answers with; null when it fails. */
    fun requestIp(target: String): String? =
        httpClient.get().newCall(Request.Builder().url(target).build()).execute().use { response ->
            response.body?.string()?.trim()?.takeIf { response.isSuccessful && it.isNotEmpty() }
        }
}
