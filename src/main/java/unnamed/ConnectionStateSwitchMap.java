/*
 * Builds, once at class load, an array indexed by enum ordinal that holds 1 to 5 for the five
 * listed connection states.
 */
package unnamed;

import com.pelvadex.android.vpn.SingBoxConnectionState;

// Maps each connection state to its case index for switch statements.
public abstract class ConnectionStateSwitchMap {
    public static final int[] $SwitchMap$com$pelvadex$android$vpn$SingBoxConnectionState;

    static {
        int[] states = new int[SingBoxConnectionState.values().length];
        // Each store sits in its own try, so a constant missing from the enum at run time leaves
        // its slot at 0 instead of failing class initialization.
        try {
            states[SingBoxConnectionState.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[SingBoxConnectionState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[SingBoxConnectionState.CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            states[SingBoxConnectionState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            states[SingBoxConnectionState.DISCONNECTING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$pelvadex$android$vpn$SingBoxConnectionState = states;
    }
}
