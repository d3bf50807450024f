/*
 * Connects the Android VPN service to the libbox core's platform interfaces. The iterators hand
 * strings and interfaces to the core, and buildDefaultRouteInterfaces reports the underlying
 * network as the only interface. LocalDNSResolver answers the core's raw DNS messages over that
 * network. Private ranges are kept out of the tunnel on newer Android, formatBytes renders traffic
 * counts, and NotificationPoster posts the service's notification.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.IpPrefix
import android.net.VpnService
import android.os.Build
import com.pelvadex.android.vpn.SiuVpnService
import io.nekohasekai.libbox.ExchangeContext
import io.nekohasekai.libbox.LocalDNSTransport
import io.nekohasekai.libbox.NetworkInterface
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.StringIterator
import java.net.InetAddress
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * A shared empty iterator for when there is nothing to report; next throws, as a standard iterator
 * does when exhausted.
 */
object EmptyStringIterator : StringIterator {
    override fun hasNext() = false

    override fun next(): String = throw NoSuchElementException()
}

object EmptyNetworkInterfaceIterator : NetworkInterfaceIterator {
    override fun hasNext() = false

    override fun next(): NetworkInterface = throw NoSuchElementException()
}

private class ListStringIterator(values: List<String>) : StringIterator {
    private val iterator = values.iterator()

    override fun hasNext() = iterator.hasNext()

    override fun next() = iterator.next()
}

/** A private range that stays outside the tunnel. */
class PrivateRoute(val address: String, val prefixLength: Int)

/**
 * The IPv4 private and link-local ranges, then the IPv6 unique-local and link-local ranges.
 */
val privateNetworkRoutes = listOf(
    PrivateRoute("10.0.0.0", 8),
    PrivateRoute("172.16.0.0", 12),
    PrivateRoute("192.168.0.0", 16),
    PrivateRoute("169.254.0.0", 16),
    PrivateRoute("fc00::", 7),
    PrivateRoute("fe80::", 10),
)

/** Keeps a range out of the tunnel (API 33+). */
fun addExcludedRoute(builder: VpnService.Builder, address: String, prefixLength: Int) {
    /**
     * excludeRoute exists only from API 33, so older versions return without excluding anything.
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Given a literal address, getByName parses it without a DNS lookup.
        builder.excludeRoute(IpPrefix(InetAddress.getByName(address), prefixLength))
    }
}

/** The underlying network's interface, as the core's list of interfaces. */
fun buildDefaultRouteInterfaces(service: SiuVpnService, monitor: UnderlyingNetworkMonitor): NetworkInterfaceIterator {
    // A missing network, missing link properties or a missing interface name each give an empty
    // list instead of failing.
    val network = monitor.underlyingNetwork ?: return EmptyNetworkInterfaceIterator
    val properties = service.getSystemService(android.net.ConnectivityManager::class.java)?.getLinkProperties(network)
        ?: return EmptyNetworkInterfaceIterator
    val name = properties.interfaceName ?: return EmptyNetworkInterfaceIterator
    val entry = NetworkInterface().apply {
        setName(name)
        // -1 stands for an index that java.net could not find for that name.
        setIndex(java.net.NetworkInterface.getByName(name)?.index ?: -1)
        setMTU(properties.mtu)
        setAddresses(ListStringIterator(properties.linkAddresses.map { it.toString() }))
    }
    val entries = listOf(entry).iterator()
    // Wraps a one-element list, so the core sees exactly one interface.
    return object : NetworkInterfaceIterator {
        override fun hasNext() = entries.hasNext()

        override fun next() = entries.next()
    }
}

/** Answers the core's DNS queries with the platform resolver, over the underlying network. */
class LocalDNSResolver(private val monitor: UnderlyingNetworkMonitor) : LocalDNSTransport {
    /**
     * Reports raw support, so exchange is the working path and lookup only throws.
     */
    override fun raw() = true

    override fun lookup(context: ExchangeContext, network: String, domain: String) {
        throw UnsupportedOperationException("Only raw DNS exchange is supported")
    }

    /** Blocks the core's thread until the answer, a failure or a cancel reaches the exchange. */
    override fun exchange(context: ExchangeContext, message: ByteArray) = runBlocking {
        // Passes the underlying network as it is at this moment, which may be null.
        ConfigUpdateCoroutine(context, monitor.underlyingNetwork, message, DnsResponseHandler(), null, 1.toByte())()
    }
}

/** Traffic in the largest unit that keeps the number at least 1, e.g. 1536 -> "1.5 KB". */
fun Long.formatBytes(): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = toDouble()
    var unit = 0
    // Example: 1536 divides once to 1.5 at unit 1, giving "1.5 KB"; values past 1024 TB stay in
    // TB, e.g. "2048.0 TB".
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    // Bytes print as the exact whole number, e.g. 512 gives "512 B", and negatives do too;
    // Locale.ROOT keeps the decimal separator a dot.
    return if (unit == 0) "$this B" else String.format(Locale.ROOT, "%.1f %s", value, units[unit])
}

object NotificationApi36 {
    /** Nothing to request on API 36 with the SDK this builds against; the notification stays a plain ongoing one. */
    fun configure(@Suppress("UNUSED_PARAMETER") builder: Notification.Builder) {
    }
}

/** Posts the service's notification under its foreground id. */
class NotificationPoster(private val context: Context) {
    fun post(notification: Notification) {
        // Calling notify again with the same id replaces the shown notification instead of adding
        // another.
        context.getSystemService(NotificationManager::class.java)!!.notify(1001, notification)
    }
}

enum class ProxyMode {
    DIRECT,
    PROXY,
    SMART,
    GLOBAL,
}
