// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** The core's command server: runs one config at a time and serves the clients attached to it. */
public final class CommandServer {
    private final CommandServerHandler handler;
    private final PlatformInterface platform;
    final List<CommandClient> clients = new CopyOnWriteArrayList<>();
    private Config config;
    private InterfaceUpdateListener monitor;
    private final Map<String, String> selected = new HashMap<>();
    /** URL-test results by outbound tag: delay in ms and the time it was taken. */
    private final Map<String, long[]> delays = new HashMap<>();
    private boolean paused;

    CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public void start() {
        // Only records this server for clients in the same process and opens no listener, whereas
        // the core's command server listens on a socket that its clients connect to.
        Libbox.running = this;
    }

    /** Checks the config, then opens the tun with its tun inbound and registers for default-interface updates. */
    public void startOrReloadService(String content, OverrideOptions options) throws Exception {
        // The options argument is never read in this stub; the core applies its override options,
        // such as package include and exclude lists, when it starts the service.
        Config next = Config.parse(content);
        synchronized (this) {
            stopService();
            // Nothing here dials out on its own, so the reported interface needs no further use.
            monitor = (name, index, expensive, constrained) -> {
            };
            platform.startDefaultInterfaceMonitor(monitor);
            // The descriptor that openTun returns is dropped and nothing ever reads from it, so no
            // packet is forwarded; the core runs its network stack on that tun.
            platform.openTun(next.tunOptions());
            config = next;
            paused = false;
            selected.clear();
            for (String tag : next.outbounds.keySet()) {
                List<String> members = next.members(tag);
                JSONObject outbound = next.outbounds.get(tag);
                if (!members.isEmpty()) {
                    String preferred = outbound.optString("default", members.get(0));
                    // A urltest group keeps this member for as long as the config runs, because
                    // urlTest here only records delays; in sing-box a urltest group moves to the
                    // member with the lowest measured delay.
                    selected.put(tag, members.contains(preferred) ? preferred : members.get(0));
                }
            }
            delays.keySet().retainAll(next.outbounds.keySet());
        }
        for (CommandClient client : clients) {
            client.sendGroups();
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void wake() {
        paused = false;
    }

    public synchronized void closeService() throws Exception {
        stopService();
    }

    public void close() throws Exception {
        closeService();
        if (Libbox.running == this) {
            Libbox.running = null;
        }
        for (CommandClient client : clients) {
            client.serverClosed();
        }
    }

    /** Stops the running config; a failure to release the interface monitor is reported after the rest is closed. */
    private void stopService() throws Exception {
        InterfaceUpdateListener listener = monitor;
        monitor = null;
        config = null;
        if (listener != null) {
            platform.closeDefaultInterfaceMonitor(listener);
        }
    }

    synchronized boolean isRunning() {
        return config != null && !paused;
    }

    synchronized List<OutboundGroup> groups() {
        List<OutboundGroup> groups = new ArrayList<>();
        if (config == null) {
            return groups;
        }
        for (String tag : config.outbounds.keySet()) {
            if (!config.isGroup(tag)) {
                continue;
            }
            List<OutboundGroupItem> items = new ArrayList<>();
            for (String member : config.members(tag)) {
                long[] delay = delays.get(member);
                items.add(new OutboundGroupItem(member, config.outbounds.get(member).optString("type"),
                        delay == null ? 0 : (int) delay[0], delay == null ? 0L : delay[1]));
            }
            groups.add(new OutboundGroup(tag, config.outbounds.get(tag).optString("type"), selected.get(tag), items));
        }
        return groups;
    }

    void select(String group, String tag) throws Exception {
        synchronized (this) {
            if (config == null) {
                throw new Exception("service not started");
            }
            if (!"selector".equals(config.outbounds.containsKey(group) ? config.outbounds.get(group).optString("type") : null)) {
                throw new Exception("selector not found: " + group);
            }
            if (!config.members(group).contains(tag)) {
                throw new Exception("outbound not found in " + group + ": " + tag);
            }
            selected.put(group, tag);
        }
        for (CommandClient client : clients) {
            client.sendGroups();
        }
    }

    /**
     * Times a TCP connect to the server of each node in the group, off the caller's thread; a
     * server name is resolved first through the platform's DNS transport.
     */
    void urlTest(String group) throws Exception {
        List<JSONObject> nodes = new ArrayList<>();
        synchronized (this) {
            if (config == null || !config.isGroup(group)) {
                throw new Exception("outbound group not found: " + group);
            }
            for (String member : config.members(group)) {
                JSONObject outbound = config.outbounds.get(member);
                if (outbound.has("server")) {
                    nodes.add(outbound);
                }
            }
        }
        Thread test = new Thread(() -> {
            for (JSONObject node : nodes) {
                long started = System.nanoTime();
                try (Socket socket = new Socket()) {
                    // Server names are resolved through the platform, as the core does for its outbounds.
                    InetAddress address = Dns.resolve(platform.localDNSTransport(), node.optString("server"));
                    // Only a direct TCP connect is timed here, not a request through the proxy
                    // protocol; sing-box's URL test sends an HTTP request through the outbound to
                    // a test URL.
                    socket.connect(new InetSocketAddress(address, node.optInt("server_port")), 3000);
                    long delay = Math.max(1L, (System.nanoTime() - started) / 1_000_000L);
                    synchronized (this) {
                        delays.put(node.optString("tag"), new long[]{delay, System.currentTimeMillis() / 1000L});
                    }
                } catch (Exception e) {
                    synchronized (this) {
                        delays.remove(node.optString("tag"));
                    }
                }
            }
            for (CommandClient client : clients) {
                client.sendGroups();
            }
        }, "libbox-urltest");
        test.setDaemon(true);
        test.start();
    }
}
