// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

/** One DNS query that the core hands to the platform, and where its answer goes. */
public interface ExchangeContext {
    void onCancel(InterfaceCallback callback);

    void rawSuccess(byte[] message);

    void errorCode(int code);

    void errnoCode(int code);
}
