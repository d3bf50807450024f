// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** Traffic counters of the running service, in bytes and bytes per second. */
public final class StatusMessage {
    /**
     * Only traffic counters; libbox's StatusMessage also carries memory, goroutine and connection
     * counts.
     */
    private final long uplink;
    private final long downlink;
    private final long uplinkTotal;
    private final long downlinkTotal;

    StatusMessage(long uplink, long downlink, long uplinkTotal, long downlinkTotal) {
        this.uplink = uplink;
        this.downlink = downlink;
        this.uplinkTotal = uplinkTotal;
        this.downlinkTotal = downlinkTotal;
    }

    public long getUplink() {
        return uplink;
    }

    public long getDownlink() {
        return downlink;
    }

    public long getUplinkTotal() {
        return uplinkTotal;
    }

    public long getDownlinkTotal() {
        return downlinkTotal;
    }
}
