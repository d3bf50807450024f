// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** What the core asks the platform to open: the tun inbound of the running config. */
public interface TunOptions {
    /**
     * libbox's TunOptions also has getAutoRoute and getStrictRoute.
     */
    int getMTU();

    RoutePrefixIterator getInet4Address();

    RoutePrefixIterator getInet6Address();

    RoutePrefixIterator getInet4RouteAddress();

    RoutePrefixIterator getInet6RouteAddress();

    RoutePrefixIterator getInet4RouteRange();

    RoutePrefixIterator getInet6RouteRange();

    RoutePrefixIterator getInet4RouteExcludeAddress();

    RoutePrefixIterator getInet6RouteExcludeAddress();

    StringIterator getDNSServerAddress();
}
