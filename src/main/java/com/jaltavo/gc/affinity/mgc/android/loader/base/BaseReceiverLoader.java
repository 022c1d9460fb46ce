/*
 * Base loader that creates its broadcast receiver on the first start, then delivers any cached
 * result and loads if needed. On reset it unregisters that receiver from the local broadcast
 * manager before the superclass resets.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.base;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltavo.gc.affinity.mgc.android.util.BaseLoader;

public abstract class BaseReceiverLoader<T> extends BaseLoader<T> {
    private BroadcastReceiver receiver;

    protected abstract BroadcastReceiver createReceiver();

    public BaseReceiverLoader(Context context) {
        super(context);
    }

    @Override
    protected void onReset() {
        getLogTag();
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.receiver);
        }
        super.onReset();
    }

    @Override
    protected void onStartLoading() {
        // The receiver is built once and kept, so later starts reuse it instead of calling
        // createReceiver again.
        if (this.receiver == null) {
            this.receiver = createReceiver();
        }
        deliverCachedResult();
        loadIfNeeded();
    }
}
