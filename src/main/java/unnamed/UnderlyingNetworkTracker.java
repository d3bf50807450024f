/*
 * Tracks a non-VPN network with internet access for use as the network underneath a VPN. The
 * constructor registers a NetworkCallbackImpl, built with this instance, for networks matching
 * that request. boundNetwork, read under lock, is the value the getter prefers; without it,
 * getUnderlyingNetwork falls back to the active network only when that network has internet and is
 * not a VPN.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnderlyingNetworkTracker {
    public final Object lock;
    public final ConnectivityManager connectivityManager;
    public Network boundNetwork;

    public UnderlyingNetworkTracker(Context context) {
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        this.lock = new Object();
        // With NOT_VPN, a VPN network never matches this request.
        NetworkRequest nr = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).build();
        NetworkCallbackImpl callback = new NetworkCallbackImpl(this, (byte) 2);

        // Without a ConnectivityManager nothing is registered, and the getter can return only
        // boundNetwork or null.
        if (connectivityManager != null) {
            try {
                // From Android S onward the best matching network is tracked with callbacks on the
                // main looper; earlier versions request a network with the same capabilities
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    connectivityManager.registerBestMatchingNetworkCallback(nr, callback, new Handler(Looper.getMainLooper()));
                } else {
                    connectivityManager.requestNetwork(nr, callback);
                }
            } catch (Throwable th) {
                // Registration failures are logged and not rethrown, so construction still
                // completes.
                Log.e("V2RaySocks", "Failed to track the underlying network", th);
            }
        }
    }

    public final Network getUnderlyingNetwork() {
        Network boundNetwork;
        Object lock = this.lock;
        // Only the read of boundNetwork is done under the lock; the fallback queries below run
        // outside it.
        synchronized (lock) {
            boundNetwork = this.boundNetwork;
        }
        if (boundNetwork != null) {
            return boundNetwork;
        }
        ConnectivityManager manager = this.connectivityManager;
        if (manager == null) {
            return null;
        }
        Network activeNetwork = manager.getActiveNetwork();
        if (activeNetwork == null) {
            return null;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
        if (capabilities == null) {
            return null;
        }
        // An active network lacking either capability yields null, so an active VPN is never
        // returned as the underlying network.
        return !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) ? null : activeNetwork;
    }
}
