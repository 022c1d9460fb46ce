package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network reachability check.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected (or connecting to carry data).
     */
    public static boolean isConnected(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network.
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, such as in airplane mode, counts as not connected. Connected does not
        // prove a server is reachable.
        return info != null && info.isConnected();
    }
}
