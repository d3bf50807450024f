// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which reports a client wants (Libbox.COMMAND_STATUS, COMMAND_GROUP) and how often, in nanoseconds. */
public final class CommandClientOptions {
    private long statusInterval;
    final Set<Integer> commands = new LinkedHashSet<>();

    public long getStatusInterval() {
        return statusInterval;
    }

    public void setStatusInterval(long statusInterval) {
        this.statusInterval = statusInterval;
    }

    public void addCommand(int command) {
        commands.add(command);
    }
}
