/*
 * Decides whether IPv6 traffic can leave through the network that networkProvider reports, and
 * caches each answer. isIpv6Reachable holds the instance lock, reuses a fresh cachedResult, and
 * otherwise runs probeIpv6 and stores the answer with the time the probe finished. probeIpv6 needs
 * three things on that network, checked in order: a globally scoped IPv6 address, an IPv6 default
 * route, and an IPv6 source address picked by a UDP connect to a fixed public IPv6 address. Every
 * exception in the probe ends as false, and one that escapes probeIpv6 is also logged.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

import kotlin.Result.Failure;

public final class Ipv6ConnectivityChecker {

    public final Context context;
    public final UnderlyingNetworkTracker networkProvider;

    /**
     * Holds the last answer and its elapsedRealtime stamp. It is written only inside
     * isIpv6Reachable's synchronized block, and volatile makes each new ProbeCache visible to
     * other threads.
     */
    public volatile ProbeCache cachedResult;

    public Ipv6ConnectivityChecker(Context context, UnderlyingNetworkTracker networkProvider) {
        // getClass() dereferences networkProvider, so a null provider fails here with
        // NullPointerException and not later inside probeIpv6.
        networkProvider.getClass();
        this.context = context;
        this.networkProvider = networkProvider;
    }

    public final boolean isIpv6Reachable() {
        boolean result;
        // Because of the lock, concurrent callers wait for one probe and then reuse its cached
        // answer, so they do not each probe the network.
        synchronized (this) {
            ProbeCache cache = cachedResult;
            // A probe result is reused for five seconds
            if (cache != null && SystemClock.elapsedRealtime() - cache.timestamp < 5000L) {
                result = cache.value;
            } else {
                Object outcome;
                try {
                    outcome = probeIpv6();
                } catch (Throwable failure) {
                    Log.w("VpnClient", "IPv6 probe failed: " + failure.getMessage());
                    outcome = Boolean.FALSE;
                }
                result = (Boolean) outcome;
                // The stamp is taken after the probe returns, so the window starts when the probe
                // completes. A probe ending at 10000 ms serves calls up to 14999 ms, and a call at
                // 15000 ms probes again. A failed probe is cached as false in the same way.
                cachedResult = new ProbeCache(SystemClock.elapsedRealtime(), result);
            }
        }
        return result;
    }

    /**
     * Returns false as soon as one piece is missing: the ConnectivityManager, the underlying
     * network, its link properties, any link address, a global IPv6 address, any route, or an IPv6
     * default route.
     */
    public final boolean probeIpv6() {
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        boolean fallback = false;
        if (connectivityManager != null) {
            Network network = networkProvider.getUnderlyingNetwork();
            if (network != null) {
                LinkProperties properties = connectivityManager.getLinkProperties(network);
                if (properties != null) {
                    List addresses = properties.getLinkAddresses();
                    addresses.getClass();
                    boolean hasLinkAddresses = !addresses.isEmpty();
                    if (hasLinkAddresses) {
                        boolean hasUsableIpv6 = false;
                        for (Object next : addresses) {
                            LinkAddress address = (LinkAddress) next;
                            InetAddress inetAddress = address.getAddress();
                            if (inetAddress instanceof Inet6Address) {
                                Inet6Address ipv6 = (Inet6Address) inetAddress;
                                // Link-local (fe80::/10), site-local (fec0::/10) and loopback
                                // addresses cannot be a usable source, so they are skipped.
                                if (!ipv6.isLinkLocalAddress()) {
                                    if (!ipv6.isSiteLocalAddress()) {
                                        if (!ipv6.isLoopbackAddress()) {
                                            byte[] bytes = ipv6.getAddress();
                                            byte firstByte = bytes[0];
                                            // Unique local addresses (fc00::/7) are not globally routable
                                            int byteInt = firstByte & 0xFE;
                                            // Clearing the lowest bit lets one comparison cover
                                            // both fc and fd. An fd00:: address has first byte
                                            // 0xFD, which is -3 as a signed byte, and -3 & 0xFE is
                                            // 0xFC, so it is excluded. A 2001:: address gives 0x20
                                            // and counts as usable.
                                            boolean isUniqueLocalIpv6 = byteInt == 0xFC;
                                            if (!isUniqueLocalIpv6) {
                                                hasUsableIpv6 = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!hasUsableIpv6) {
                            return false;
                        }

                        List routes = properties.getRoutes();
                        routes.getClass();
                        boolean noRoutes = routes.isEmpty();
                        if (noRoutes) {
                            return false;
                        }

                        boolean hasIpv6DefaultRoute = false;
                        // Only default routes count. One whose destination prefix is IPv6 (::/0)
                        // proves an IPv6 default route exists.
                        for (Object nextRoute : routes) {
                            RouteInfo route = (RouteInfo) nextRoute;
                            boolean isDefaultRoute = route.isDefaultRoute();
                            if (!isDefaultRoute) {
                                continue;
                            }
                            InetAddress inetAddress = route.getDestination().getAddress();
                            if (inetAddress instanceof Inet6Address) {
                                hasIpv6DefaultRoute = true;
                                break;
                            }
                        }

                        if (!hasIpv6DefaultRoute) {
                            return false;
                        }

                        String host = "2001:4860:4860::8888";
                        int port = 53;
                        Object probeResult;
                        // Connecting a UDP socket sends nothing; it only selects the local source address
                        try (DatagramSocket socket = new DatagramSocket()) {
                            // Binding makes the route lookup and source-address choice use this
                            // network instead of the process default network.
                            network.bindSocket(socket);
                            socket.connect(InetAddress.getByName(host), port);
                            // The kernel picks an IPv6 local address only if it found an IPv6
                            // route to the target on this network.
                            probeResult = socket.getLocalAddress() instanceof Inet6Address;
                        } catch (Throwable failure) {
                            probeResult = new Failure(failure);
                        }
                        // A socket or connect exception is wrapped in Failure and mapped to
                        // fallback, which is false.
                        return (Boolean) (probeResult instanceof Failure ? fallback : probeResult);
                    }
                }
            }
        }
        return false;
    }
}
