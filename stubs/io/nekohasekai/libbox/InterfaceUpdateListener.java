// Stand-in for the sing-box core's (libbox) InterfaceUpdateListener, which no reachable registry
// serves: the core's side that the app tells which interface is the default network.
package io.nekohasekai.libbox;

public interface InterfaceUpdateListener {
    void updateDefaultInterface(String interfaceName, int interfaceIndex, boolean isExpensive, boolean isConstrained);
}
