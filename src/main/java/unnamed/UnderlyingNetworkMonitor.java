/*
 * Tracks which non-VPN network the VPN service should route through and reports that network's
 * interface name and index to a registered libbox InterfaceUpdateListener. The chosen network, its
 * cached link properties, the listener, a generation counter and a closed flag are shared between
 * callers and a single worker thread, and all of them are guarded by lock. scheduleUpdate records
 * the current generation and queues updateDefaultInterface on the worker. If the generation,
 * network or listener has changed by the time that update runs, it is dropped, so a stale update
 * is discarded rather than delivered late.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelvadex.android.vpn.SiuVpnService;

import io.nekohasekai.libbox.InterfaceUpdateListener;

import java.net.NetworkInterface;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import kotlin.Result.Failure;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UnderlyingNetworkMonitor {

    public final SiuVpnService service;

    /**
     * Monitor guarding the mutable fields below; it is held only for short reads and writes, never
     * across the interface lookup, the ConnectivityManager calls or the sleep between retries.
     */
    public final Object lock;

    /**
     * Incremented when getUnderlyingNetwork adopts a newly discovered network; a queued update
     * carries the value seen when it was scheduled and aborts once this has moved on.
     */
    public long generation;

    /**
     * Candidate networks in insertion order; findUnderlyingNetworks copies them under the lock and
     * lists them before the current network.
     */
    public final LinkedHashSet networks;

    public Network underlyingNetwork;

    /**
     * Cached properties of underlyingNetwork; reset to null when a new network is adopted, so the
     * previous network's properties are not reused for it.
     */
    public LinkProperties linkProperties;

    public InterfaceUpdateListener listener;

    public boolean registered;

    public boolean closed;

    public Integer lastIndex;

    /**
     * Single-thread executor, so queued updates run one at a time in submission order.
     */
    public final ExecutorService executor;

    /** The executor's one thread, where listener changes and updates run. */
    public volatile Thread workerThread;

    public final Handler handler;

    public final NetworkRequest request;

    public final NetworkCallbackImpl primaryCallback;

    public final NetworkCallbackImpl secondaryCallback;

    public UnderlyingNetworkMonitor(SiuVpnService service) {
        this.service = service;
        lock = new Object();
        networks = new LinkedHashSet<>();
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "UnderlyingNetworkMonitor");
            workerThread = thread;
            return thread;
        });
        handler = new Handler(Looper.getMainLooper());
        // With NOT_VPN, the service's own VPN network never matches this request.
        request = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build();
        primaryCallback = new NetworkCallbackImpl(this, (byte) 1);
        secondaryCallback = new NetworkCallbackImpl(this, (byte) 0);
    }

    /** Makes the core's listener the one that default-interface updates go to, starting with the current network. */
    public final void addListener(InterfaceUpdateListener newListener) {
        Network network;
        synchronized (lock) {
            listener = newListener;
            network = underlyingNetwork;
        }
        // If no network is known yet, getUnderlyingNetwork may adopt one and bump the generation
        // before scheduleUpdate reads it, so the queued update is not discarded as stale.
        scheduleUpdate(network != null ? network : getUnderlyingNetwork());
    }

    /**
     * Clears the listener only if it is still the one passed in, so removing a listener that was
     * already replaced leaves the newer one in place.
     */
    public final void removeListener(InterfaceUpdateListener oldListener) {
        synchronized (lock) {
            if (listener == oldListener) {
                listener = null;
            }
        }
    }

    public final ConnectivityManager getConnectivityManager() {
        Object service = this.service.getSystemService(ConnectivityManager.class);
        // getClass() throws NullPointerException here when the system service is unavailable,
        // instead of returning null.
        service.getClass();
        return (ConnectivityManager) service;
    }

    /**
     * Delivers the network's interface to the listener seen on entry. The closed, generation and
     * listener checks are repeated before each lookup and before delivery because the lock is
     * released in between. Setting retry allows up to 10 lookups 100 ms apart and limits
     * properties to the cached value.
     */
    public final void updateDefaultInterface(Network network, boolean retry, long expectedGeneration) throws InterruptedException {
        InterfaceUpdateListener current;
        synchronized (this.lock) {
            if (closed || this.generation != expectedGeneration || !Intrinsics.areEqual(underlyingNetwork, network)) {
                return;
            }
            current = this.listener;
        }

        if (current == null) {
            return;
        }

        if (network == null) {
            // An empty name with index -1 tells the listener that there is no default interface.
            current.updateDefaultInterface("", -1, false, false);
            Log.i("V2RaySocks", "Default network lost");
            return;
        }

        LinkProperties properties = null;
        synchronized (this.lock) {
            properties = this.linkProperties;
        }

        // Without retry, a missing cached value falls back to ConnectivityManager. scheduleUpdate
        // always passes retry, so for queued updates a missing cache ends the update here.
        if (properties == null && !retry) {
            properties = getConnectivityManager().getLinkProperties(network);
        }

        if (properties == null) {
            return;
        }

        String ifaceName = properties.getInterfaceName();
        if (ifaceName == null) {
            return;
        }

        // The interface may not be visible to Java yet, so retry briefly when asked to.
        int maxRetries = retry ? 10 : 1;
        int retryDelayMs = 100;
        int foundIndex = -1;

        // Example: with retry, an interface that first appears on the fourth lookup is found after
        // 300 ms of sleeps; if it never appears, nine 100 ms sleeps pass before giving up. An
        // InterruptedException from the sleep reaches scheduleUpdate's task, which logs it.
        for (int i = 0; i < maxRetries; i++) {
            synchronized (this.lock) {
                if (closed || generation != expectedGeneration || listener != current) return;
            }
            Object indexGot;
            try {
                NetworkInterface niface = NetworkInterface.getByName(ifaceName);
                indexGot = niface != null ? niface.getIndex() : -1;
            } catch (Throwable t) {
                indexGot = new Failure(t);
            }

            Integer idx = -1;
            // A lookup exception counts as index -1, the same as an interface that was not found,
            // so the loop retries instead of failing.
            if (indexGot instanceof Failure) {
                indexGot = idx;
            }
            foundIndex = ((Number) indexGot).intValue();

            if (foundIndex > 0) break;

            if (i < maxRetries - 1) {
                Thread.sleep(retryDelayMs);
            }
        }

        if (foundIndex <= 0) {
            Log.w("V2RaySocks", "Default interface " + ifaceName
                    + " not visible to Java layer, skip update");
            return;
        }
        // Checked again after the lookups so that nothing is delivered if the listener was
        // replaced or removed, or the generation moved on, during the wait.
        synchronized (lock) {
            if (closed || generation != expectedGeneration || listener != current) return;
        }
        current.updateDefaultInterface(ifaceName, foundIndex, false, false);
        Log.i("V2RaySocks", "Default network interface: " + ifaceName
                + " (index=" + foundIndex + ")");
    }

    public final void scheduleUpdate(Network network) {
        long gen;
        synchronized (lock) {
            gen = generation;
        }
        // The generation is captured under the lock before queuing; a rejected submission, as
        // after executor shutdown, drops the update without logging.
        try {
            executor.execute(() -> {
                try {
                    updateDefaultInterface(network, true, gen);
                } catch (Exception e) {
                    Log.w("V2RaySocks", "Default interface update failed", e);
                }
            });
        } catch (RejectedExecutionException e) {
        }
    }

    /**
     * Returns the tracked network, or else adopts the first candidate from findUnderlyingNetworks.
     * The second locked block checks again because another thread may have set a network while the
     * lock was released; in that case the existing network wins and the generation stays
     * unchanged.
     */
    public final Network getUnderlyingNetwork() {
        Network newNetwork;
        synchronized (lock) {
            newNetwork = underlyingNetwork;
            if (newNetwork != null) return newNetwork;
        }

        Network discovered = (Network) CollectionsKt.firstOrNull(findUnderlyingNetworks());
        if (discovered == null) {
            Logger.warn("Missing underlying network");
            return null;
        }
        synchronized (lock) {
            if (closed) {
                // Adopting a network after close throws instead of returning null.
                throw new IllegalStateException("Network monitor is closed");
            }
            Network existing = underlyingNetwork;
            if (existing == null) {
                underlyingNetwork = discovered;
                linkProperties = null;
                generation++;
            }
            newNetwork = (existing == null) ? discovered : existing;
        }
        return newNetwork;
    }

    /**
     * Candidates are the tracked networks followed by the current one, with duplicates removed by
     * the set.
     */
    public final List findUnderlyingNetworks() {
        List result;
        synchronized (lock) {
            LinkedHashSet candidates = new LinkedHashSet(networks);
            Network existing = underlyingNetwork;
            if (existing != null) {
                candidates.add(existing);
            }
            result = CollectionsKt.toList(candidates);
        }
        if (!result.isEmpty()) {
            return result;
        }

        // With nothing tracked, the active network is used only if it has INTERNET (12) and
        // NOT_VPN (15); otherwise an empty list is returned.
        Network activeNetwork = getConnectivityManager().getActiveNetwork();
        if (activeNetwork == null) {
            return CollectionsKt.emptyList();
        }

        NetworkCapabilities caps =
                getConnectivityManager().getNetworkCapabilities(activeNetwork);
        if (caps == null) {
            return CollectionsKt.emptyList();
        }

        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
            return CollectionsKt.listOf(activeNetwork);
        }

        return CollectionsKt.emptyList();
    }
}
