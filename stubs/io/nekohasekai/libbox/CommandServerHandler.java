// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** The app's side of the command server: what the core asks of the service. */
public interface CommandServerHandler {
    int connectSSHAgent() throws Exception;

    SystemProxyStatus getSystemProxyStatus() throws Exception;

    void serviceReload() throws Exception;

    void serviceStop() throws Exception;

    void setSystemProxyEnabled(boolean enabled) throws Exception;

    void triggerNativeCrash() throws Exception;

    void writeDebugMessage(String message);
}
