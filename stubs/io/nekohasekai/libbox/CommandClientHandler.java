// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** The app's side of a command client: what the core reports. */
public interface CommandClientHandler {
    void connected();

    void disconnected(String message);

    void clearLogs();

    void setDefaultLogLevel(int level);

    void writeLogs(LogIterator logs);

    void writeStatus(StatusMessage status);

    void writeGroups(OutboundGroupIterator groups);

    void writeOutbounds(OutboundGroupItemIterator outbounds);

    void writeConnectionEvents(ConnectionEvents events);

    void initializeClashMode(StringIterator modes, String currentMode);

    void updateClashMode(String mode);
}
