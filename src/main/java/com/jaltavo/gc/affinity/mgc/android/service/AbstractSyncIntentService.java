/*
 * Runs one background sync per intent on the IntentService worker thread in a fixed order:
 * prepareState, then readIntent only when the intent is non-null, then startSync. Any exception is
 * logged under the subclass tag and rethrown as a ServiceException built from its message and
 * cause.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.jaltavo.gc.affinity.mgc.android.exception.ServiceException;

public abstract class AbstractSyncIntentService extends IntentService {
    public AbstractSyncIntentService(String name) {
        super(name);
    }

    protected abstract void startSync();

    protected abstract void readIntent(Intent intent);

    protected abstract String getTag();

    // Prepares the state needed for the sync
    protected abstract void prepareState();

    @Override
    protected void onHandleIntent(Intent intent) {
        getTag();

        try {
            prepareState();
            // Do not call it if the intent is NULL
            if (intent != null) {
                readIntent(intent);
            }

            startSync();
        } catch (Exception e) {
            Log.e(getTag(), "Exception:", e);

            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }
}
