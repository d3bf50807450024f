package com.pelvadex.android.vpn;

import unnamed.CoroutineLauncher;
import unnamed.EnumEntries;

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
    private static final /* synthetic */ EnumEntries ENTRIES = CoroutineLauncher.entriesOf(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
