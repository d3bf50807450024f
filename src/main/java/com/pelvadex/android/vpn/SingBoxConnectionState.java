package com.pelvadex.android.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents the different connection states of the VPN connection.
 */
public enum SingBoxConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    PAUSED,
    DISCONNECTING;

    /**
     * Caches values() once, because each values() call returns a new array.
     */
    private static final /* synthetic */ EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
