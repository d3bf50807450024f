/*
 * Tests the underlying-network tracker and the IPv6 checker built on it, by driving the one
 * network callback registered with the shadow ConnectivityManager. The tracker follows the network
 * reported as available. Once that network is lost, it falls back to the active network if that
 * has internet and is not a VPN. The checker caches its result and probes again only after five
 * seconds on the main looper's clock.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.IpPrefix
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.RouteInfo
import android.os.Looper
import java.net.InetAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class Ipv6ConnectivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(ConnectivityManager::class.java)!!
    private val tracker = UnderlyingNetworkTracker(context)
    private val checker = Ipv6ConnectivityChecker(context, tracker)
    /**
     * single() requires that building the tracker and checker registered exactly one callback.
     */
    private val callback = shadowOf(manager).networkCallbacks.single()

    private fun link(vararg addresses: String) = LinkProperties().apply {
        interfaceName = "wlan0"
        addresses.forEach { addLinkAddress(LinkAddress(it)) }
        // A default route on wlan0 is present, so only the addresses decide whether IPv6 counts.
        addRoute(RouteInfo(IpPrefix(InetAddress.getByName("::"), 0), null, "wlan0", RouteInfo.RTN_UNICAST))
    }

    @Test
    fun theTrackerFollowsTheNetworkItWasGivenAndFallsBackToTheActiveOne() {
        val wifi = ShadowNetwork.newInstance(7)
        callback.onAvailable(wifi)
        assertEquals(wifi, tracker.underlyingNetwork)
        // Losing a network other than the tracked one leaves the tracker unchanged.
        callback.onLost(ShadowNetwork.newInstance(8))
        assertEquals(wifi, tracker.underlyingNetwork)

        callback.onLost(wifi)
        assertNull(tracker.underlyingNetwork)
        val active = manager.activeNetwork
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        // The fallback needs both INTERNET and NOT_VPN on the active network.
        shadowOf(manager).setNetworkCapabilities(active, capabilities)
        assertEquals(active, tracker.underlyingNetwork)
    }

    @Test
    fun ipv6NeedsAGlobalAddressAndIsProbedAgainOnlyAfterFiveSeconds() {
        assertFalse(checker.isIpv6Reachable())
        val wifi: Network = ShadowNetwork.newInstance(7)
        callback.onAvailable(wifi)
        // The link has only a unique-local and a link-local IPv6 address, with no global one, so
        // IPv6 stays unreachable.
        shadowOf(manager).setLinkProperties(wifi, link("192.168.1.2/24", "fd00::2/64", "fe80::2/64"))
        val first = checker.cachedResult
        assertFalse(checker.isIpv6Reachable())
        // Within five seconds the same cached result object is returned, so no new probe ran.
        assertSame(first, checker.cachedResult)

        // Moving the main looper's clock forward five seconds expires the cache, so the next call
        // probes again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(checker.isIpv6Reachable())
        assertNotSame(first, checker.cachedResult)
    }
}
