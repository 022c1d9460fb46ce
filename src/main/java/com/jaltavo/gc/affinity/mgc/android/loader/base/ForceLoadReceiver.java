/*
 * Broadcast receiver that ties one loader to one local broadcast action and, on each matching
 * broadcast, tells that loader its content changed.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltavo.gc.affinity.mgc.android.util.BaseLoader;

public class ForceLoadReceiver extends BroadcastReceiver {
    private BaseLoader loader;

    // Registers itself for the given action as soon as it is created
    public ForceLoadReceiver(BaseLoader baseLoader, String action) {
        this.loader = baseLoader;
        // Because registration happens here, creating the receiver is enough to start listening;
        // BaseReceiverLoader unregisters it on reset.
        LocalBroadcastManager.getInstance(baseLoader.getContext()).registerReceiver(this, new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.loader.onContentChanged();
    }
}
