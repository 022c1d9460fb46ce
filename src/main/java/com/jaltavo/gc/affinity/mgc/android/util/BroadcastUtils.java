package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

/**
 * Sends in-app (local) broadcasts through the application context.
 */
public final class BroadcastUtils {

    private BroadcastUtils() {
    }

    /**
     * One broadcast per action, in the given order.
     */
    public static void sendBroadcast(String... actions) {
        // An empty call sends nothing. Each action gets its own Intent with no extras.
        for (String action : actions) {
            sendBroadcast(new Intent(action));
        }
    }

    public static void sendBroadcast(Intent intent) {
        // Only receivers registered with LocalBroadcastManager in this process get it, and no live
        // activity is needed.
        LocalBroadcastManager.getInstance(WoodoosApplication.getInstance()).sendBroadcast(intent);
    }
}
