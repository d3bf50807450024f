// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** One outbound of a group, with its last URL-test delay (ms, 0 if none) and when it was taken (ms). */
public final class OutboundGroupItem {
    private final String tag;
    private final String type;
    private final int urlTestDelay;
    /** When the delay was measured, in Unix seconds. */
    private final long urlTestTime;

    OutboundGroupItem(String tag, String type, int urlTestDelay, long urlTestTime) {
        this.tag = tag;
        this.type = type;
        this.urlTestDelay = urlTestDelay;
        this.urlTestTime = urlTestTime;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public int getURLTestDelay() {
        return urlTestDelay;
    }

    public long getURLTestTime() {
        return urlTestTime;
    }
}
