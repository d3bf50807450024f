// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** The platform's resolver, which answers the core's DNS queries. */
public interface LocalDNSTransport {
    boolean raw();

    void lookup(ExchangeContext context, String network, String domain) throws Exception;

    void exchange(ExchangeContext context, byte[] message) throws Exception;
}
