// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** What the core needs from the app: the tun device, socket protection, the default network and DNS. */
public interface PlatformInterface {
    void autoDetectInterfaceControl(int fd) throws Exception;

    int openTun(TunOptions options) throws Exception;

    WIFIState readWIFIState();

    ConnectionOwner findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) throws Exception;

    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    NetworkInterfaceIterator getInterfaces() throws Exception;

    boolean underNetworkExtension();

    boolean includeAllNetworks();

    LocalDNSTransport localDNSTransport();

    void clearDNSCache();

    void sendNotification(Notification notification) throws Exception;

    void cancelNotification(String identifier, int id) throws Exception;

    void startNeighborMonitor(NeighborUpdateListener listener) throws Exception;

    void closeNeighborMonitor(NeighborUpdateListener listener) throws Exception;

    void registerMyInterface(String name);

    boolean useProcFS();

    boolean usePlatformBridge();

    BridgeSession createBridge(BridgeOptions options) throws Exception;

    boolean usePlatformAutoDetectInterfaceControl();

    boolean usePlatformShell();

    void checkPlatformShell() throws Exception;

    PlatformUser lookupUser(String name) throws Exception;

    ShellSession openShellSession(PlatformUser user, String pwd, StringIterator termEnv, String termLine, int termBaud, int termFlags) throws Exception;

    String tailscaleHostname();

    String readSystemSSHHostKey();

    String lookupSFTPServer();
}
