// Stand-in for the sing-box core (libbox), which no reachable registry serves: a plain VPN core
// that keeps the app's calls working without forwarding any packet. setup records its options;
// checkConfig parses the JSON and rejects what it cannot run; a command server's start makes it the
// one that clients reach, and startOrReloadService opens the tun through the platform interface
// with the config's tun inbound and registers for default-interface updates; pause, wake, closeService and
// close do what they say. Command clients report status (traffic counters stay at what moved, which
// is nothing), the config's outbound groups with their selection, take selectOutbound, and run URL
// tests that time a TCP connect to each outbound's server.
package io.nekohasekai.libbox;

public final class Libbox {
    /** Client commands: traffic status, and the outbound groups. */
    public static final int COMMAND_STATUS = 1;
    public static final int COMMAND_GROUP = 2;

    static volatile SetupOptions setupOptions;
    /** The started command server that new clients attach to. */
    static volatile CommandServer running;

    private Libbox() {
    }

    public static void touch() {
    }

    public static void setup(SetupOptions options) {
        // Only stores the options, and nothing else reads them; the core's setup applies the base,
        // working and temp paths for its own use.
        setupOptions = options;
    }

    public static void checkConfig(String content) throws Exception {
        Config.parse(content);
    }

    public static CommandServer newCommandServer(CommandServerHandler handler, PlatformInterface platform) {
        return new CommandServer(handler, platform);
    }

    public static CommandClient newCommandClient(CommandClientHandler handler, CommandClientOptions options) {
        return new CommandClient(handler, options);
    }

    public static WIFIState newWIFIState(String ssid, String bssid) {
        return new WIFIState(ssid, bssid);
    }
}
