/*
 * One network callback class whose behaviour depends on the type byte. Type 0 keeps an
 * UnderlyingNetworkMonitor's collection of available networks. Type 1 tracks that monitor's single
 * underlying network and its link properties, and increments generation on each change it accepts.
 * Any other type records the bound network on an UnderlyingNetworkTracker. Every state change
 * happens while holding the target's lock, and monitor updates are dropped once the monitor is
 * closed, except for removals under type 0. For type 1, scheduleUpdate is called only after the
 * lock is released.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    /**
     * This byte picks the branch in every callback. onAvailable and onLost send every value other
     * than 0 and 1 to the tracker branch, but onUnavailable acts only when the value is exactly 2.
     */
    public final byte type;
    /**
     * Holds an UnderlyingNetworkMonitor for types 0 and 1 and an UnderlyingNetworkTracker
     * otherwise. Each callback casts it without checking, so a wrong pairing throws
     * ClassCastException.
     */
    public final Object target;

    public NetworkCallbackImpl(Object obj, byte b) {
        super();
        this.type = b;
        this.target = obj;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.type) {
            case 0:
                // getClass() serves as a null check: a null network throws before any state is
                // touched.
                network.getClass();
                UnderlyingNetworkMonitor underlyingNetworkMonitor = (UnderlyingNetworkMonitor) this.target;
                synchronized (underlyingNetworkMonitor.lock) {
                    if (!underlyingNetworkMonitor.closed) {
                        // Once the monitor is closed, late availability events leave the
                        // collection unchanged.
                        underlyingNetworkMonitor.networks.add(network);
                    }
                }
                return;
            case 1:
                network.getClass();
                UnderlyingNetworkMonitor underlyingNetworkMonitor2 = (UnderlyingNetworkMonitor) this.target;
                synchronized (underlyingNetworkMonitor2.lock) {
                    if (!underlyingNetworkMonitor2.closed) {
                        // A newly available network becomes the underlying one. Its link
                        // properties are cleared until onLinkPropertiesChanged supplies them, and
                        // generation marks a new version.
                        underlyingNetworkMonitor2.underlyingNetwork = network;
                        underlyingNetworkMonitor2.linkProperties = null;
                        underlyingNetworkMonitor2.generation++;
                    }
                }
                return;
            default:
                network.getClass();
                UnderlyingNetworkTracker underlyingNetworkTracker = (UnderlyingNetworkTracker) this.target;
                synchronized (underlyingNetworkTracker.lock) {
                    // The network most recently reported as available wins. This branch has no
                    // closed check.
                    underlyingNetworkTracker.boundNetwork = network;
                }
                return;
        }
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        switch (this.type) {
            case 1:
                network.getClass();
                linkProperties.getClass();
                UnderlyingNetworkMonitor underlyingNetworkMonitor = (UnderlyingNetworkMonitor) this.target;
                synchronized (underlyingNetworkMonitor.lock) {
                    if (underlyingNetworkMonitor.closed) {
                        return;
                    }
                    // Drops link changes for any network other than the current underlying one,
                    // such as a late event for a network that was already replaced.
                    if (!Intrinsics.areEqual(underlyingNetworkMonitor.underlyingNetwork, network)) {
                        return;
                    }
                    underlyingNetworkMonitor.linkProperties = linkProperties;
                    underlyingNetworkMonitor.generation++;
                }
                ((UnderlyingNetworkMonitor) this.target).scheduleUpdate(network);
                return;
            default:
                super.onLinkPropertiesChanged(network, linkProperties);
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.type) {
            case 0:
                network.getClass();
                UnderlyingNetworkMonitor underlyingNetworkMonitor = (UnderlyingNetworkMonitor) this.target;
                synchronized (underlyingNetworkMonitor.lock) {
                    // There is no closed check here, so a lost network is removed from the
                    // collection even after close.
                    underlyingNetworkMonitor.networks.remove(network);
                }
                return;
            case 1:
                network.getClass();
                UnderlyingNetworkMonitor underlyingNetworkMonitor2 = (UnderlyingNetworkMonitor) this.target;
                synchronized (underlyingNetworkMonitor2.lock) {
                    if (underlyingNetworkMonitor2.closed) {
                        return;
                    }
                    if (!Intrinsics.areEqual(underlyingNetworkMonitor2.underlyingNetwork, network)) {
                        return;
                    }
                    // Only the loss of the current underlying network clears state and bumps
                    // generation. Losing some other network changes nothing.
                    underlyingNetworkMonitor2.underlyingNetwork = null;
                    underlyingNetworkMonitor2.linkProperties = null;
                    underlyingNetworkMonitor2.generation++;
                }
                ((UnderlyingNetworkMonitor) this.target).scheduleUpdate(null);
                return;
            default:
                network.getClass();
                UnderlyingNetworkTracker underlyingNetworkTracker = (UnderlyingNetworkTracker) this.target;
                synchronized (underlyingNetworkTracker.lock) {
                    // Checking before clearing means the loss of an older network cannot erase a
                    // newer one that onAvailable has since bound.
                    if (Intrinsics.areEqual(underlyingNetworkTracker.boundNetwork, network)) {
                        underlyingNetworkTracker.boundNetwork = null;
                    }
                }
                return;
        }
    }

    @Override
    public void onUnavailable() {
        switch (this.type) {
            case 2:
                UnderlyingNetworkTracker underlyingNetworkTracker = (UnderlyingNetworkTracker) this.target;
                synchronized (underlyingNetworkTracker.lock) {
                    underlyingNetworkTracker.boundNetwork = null;
                }
                return;
            default:
                super.onUnavailable();
                return;
        }
    }
}
