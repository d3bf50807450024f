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

import kotlin.Unit;

public final class UnderlyingNetworkTracker {
    public final Object lock;
    public final ConnectivityManager connectivityManager;
    public Network boundNetwork;

    public UnderlyingNetworkTracker(Context context) {
        Object obj;
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        Object obj2 = new Object();
        this.lock = obj2;
        // Capabilities 12, 13 and 15 are INTERNET, NOT_RESTRICTED and NOT_VPN, so a VPN network
        // never matches this request.
        NetworkRequest nr = new NetworkRequest.Builder().addCapability(12).addCapability(13).addCapability(15).build();
        NetworkCallbackImpl callback = new NetworkCallbackImpl(this, (byte) 2);

        if (connectivityManager != null) {
            try {
                int sdk = Build.VERSION.SDK_INT;
                // registerBestMatchingNetworkCallback exists from API 31; with it, callbacks run
                // on the main looper.
                if (sdk >= 31) {
                    connectivityManager.registerBestMatchingNetworkCallback(nr, callback, new Handler(Looper.getMainLooper()));
                } else {
                    connectivityManager.requestNetwork(nr, callback);
                }
                obj = Unit.INSTANCE;
            } catch (Throwable th) {
                // A registration failure is logged, not thrown. The constructor still completes,
                // and the lookup below relies on its fallback.
                Log.e("V2RaySocks", "Failed to track the underlying network", th);
            }
        }
    }

    public final Network getUnderlyingNetwork() {
        Network boundNetwork;
        Object lock = this.lock;
        // boundNetwork is read under the lock; a null value falls back to the active network.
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
        // The active network is returned only if it has both INTERNET and NOT_VPN; otherwise the
        // result is null.
        return !capabilities.hasCapability(12) || !capabilities.hasCapability(15) ? null : activeNetwork;
    }
}
