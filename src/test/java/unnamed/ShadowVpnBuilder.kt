/*
 * Handles VpnService.Builder under Robolectric so a VPN service can run its setup: each address,
 * route and DNS server is appended as text to a shared list for tests to check, and establish
 * opens a new temporary file as the tun descriptor. Each add method returns the real builder, so
 * the service's chained calls keep working.
 */
package unnamed

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * The device's tun for tests: records what the service asks of VpnService.Builder and hands back a
 * file descriptor of a plain file, as Robolectric has no VPN device.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    /**
     * The real builder this shadow is attached to, returned from each add so chaining goes on.
     */
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder {
        // Recorded as the address and prefix length joined by a slash.
        addresses += "$address/$prefixLength"
        return builder
    }

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder {
        routes += "$address/$prefixLength"
        return builder
    }

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder {
        dnsServers += address
        return builder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)

    companion object {
        // Shared across instances and tests; the lists keep growing until a test clears them.
        val addresses = mutableListOf<String>()
        val routes = mutableListOf<String>()
        val dnsServers = mutableListOf<String>()
    }
}
