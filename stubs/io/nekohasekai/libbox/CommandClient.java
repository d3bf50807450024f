// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

import java.util.Iterator;

/** A client of the running command server: reports status and groups, and takes commands. */
public final class CommandClient {
    private final CommandClientHandler handler;
    private final CommandClientOptions options;
    private volatile CommandServer server;
    private volatile boolean connected;
    private Thread statusThread;

    CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    public void connect() throws Exception {
        // Unlike libbox, which connects to the command server over a socket, this attaches to the
        // in-process Libbox.running and throws if none is set.
        CommandServer running = Libbox.running;
        if (running == null) {
            throw new Exception("command server is not running");
        }
        server = running;
        running.clients.add(this);
        connected = true;
        handler.connected();
        sendGroups();
        if (options.commands.contains(Libbox.COMMAND_STATUS)) {
            long intervalMs = Math.max(1L, options.getStatusInterval() / 1_000_000L);
            statusThread = new Thread(() -> {
                try {
                    while (connected) {
                        Thread.sleep(intervalMs);
                        // Nothing is forwarded, so nothing has moved.
                        if (connected && running.isRunning()) {
                            handler.writeStatus(new StatusMessage(0L, 0L, 0L, 0L));
                        }
                    }
                } catch (InterruptedException ignored) {
                }
            }, "libbox-status");
            statusThread.setDaemon(true);
            statusThread.start();
        }
    }

    public void disconnect() {
        connected = false;
        CommandServer current = server;
        if (current != null) {
            current.clients.remove(this);
        }
        if (statusThread != null) {
            statusThread.interrupt();
        }
    }

    public void selectOutbound(String groupTag, String outboundTag) throws Exception {
        requireServer().select(groupTag, outboundTag);
    }

    public void urlTest(String groupTag) throws Exception {
        requireServer().urlTest(groupTag);
    }

    private CommandServer requireServer() throws Exception {
        CommandServer current = server;
        if (!connected || current == null) {
            throw new Exception("command client is not connected");
        }
        return current;
    }

    void sendGroups() {
        CommandServer current = server;
        if (!connected || current == null || !options.commands.contains(Libbox.COMMAND_GROUP)) {
            return;
        }
        Iterator<OutboundGroup> iterator = current.groups().iterator();
        handler.writeGroups(new OutboundGroupIterator() {
            public boolean hasNext() {
                return iterator.hasNext();
            }

            public OutboundGroup next() {
                return iterator.next();
            }
        });
    }

    void serverClosed() {
        if (connected) {
            disconnect();
            handler.disconnected("");
        }
    }
}
