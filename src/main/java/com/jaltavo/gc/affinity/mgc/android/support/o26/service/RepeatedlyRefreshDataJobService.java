/*
 * A GiftCardSyncJob that routes API errors to RepeatingRefreshRequestHandler and does not retry on
 * a failed connection. Its completion hook is empty, so unlike RefreshDataJobService it never
 * clears the session's data-refreshing flag.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.callback.RepeatingRefreshRequestHandler;

public class RepeatedlyRefreshDataJobService extends GiftCardSyncJob {

    private static final String TAG = RepeatedlyRefreshDataJobService.class.getSimpleName();

    @Override
    protected ApiErrorListener createApiContext() {
        return new RepeatingRefreshRequestHandler(getApplicationContext());
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onSyncComplete() {

    }

    @Override
    protected boolean shouldRetryWhenConnectionFailed() {
        return false;
    }
}
