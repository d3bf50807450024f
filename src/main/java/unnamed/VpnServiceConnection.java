/*
 * Bridges an Android service binding to a VpnConnectionManager. Each connection carries the id of
 * the binding attempt it belongs to. Each failure callback reports that id through
 * onConnectionLost. On connect, the binder is turned into an IVpnControl, a death recipient is
 * linked and a VpnCallback is registered. Any exception during that setup is treated as a lost
 * connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public final class VpnServiceConnection implements ServiceConnection {
    public final long connectionId;
    public final VpnConnectionManager tunnel;

    public VpnServiceConnection(long id, VpnConnectionManager vpnTunnel) {
        this.connectionId = id;
        this.tunnel = vpnTunnel;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        name.getClass();
        VpnConnectionManager.onConnectionLost(connectionId, tunnel);
    }

    @Override
    public final void onNullBinding(ComponentName name) {
        name.getClass();
        VpnConnectionManager.onConnectionLost(connectionId, tunnel);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder iBinder) {
        IVpnControl control;
        name.getClass();
        iBinder.getClass();
        VpnConnectionManager vpnTunnel = this.tunnel;
        long generation = vpnTunnel.generation;
        long id = this.connectionId;
        // Ignore callbacks from an outdated binding
        if (id != generation) {
            return;
        }
        vpnTunnel.binder = iBinder;
        // queryLocalInterface returns the service's own object when it runs in this process.
        // Otherwise the raw binder is wrapped in a ControlBinder proxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.pelvadex.android.vpn.IVpnControl");
        if (localInterface instanceof IVpnControl) {
            control = (IVpnControl) localInterface;
        } else {
            ControlBinder controlBinder = new ControlBinder();
            control = controlBinder;
            controlBinder.binder = iBinder;
        }
        vpnTunnel.remote = control;
        try {
            // The death recipient and the callback receive the same id as this connection. Linking
            // happens before registration, so a binder that is already dead throws, and control
            // jumps to onConnectionLost.
            iBinder.linkToDeath(new VpnDeathRecipient(id, vpnTunnel), 0);
            VpnCallback vpnCallback = new VpnCallback(id, vpnTunnel);
            vpnTunnel.callback = vpnCallback;
            control.registerCallback(vpnCallback);
        } catch (Exception unused) {
            VpnConnectionManager.onConnectionLost(id, vpnTunnel);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        name.getClass();
        VpnConnectionManager.onConnectionLost(connectionId, tunnel);
    }
}
