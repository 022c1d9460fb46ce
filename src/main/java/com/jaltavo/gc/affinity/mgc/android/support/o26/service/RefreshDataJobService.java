/*
 * A GiftCardSyncJob that reports API errors through ApiErrorHandler and asks to retry when the
 * connection fails. Once the sync completes, it clears the session's data-refreshing flag.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;

public class RefreshDataJobService extends GiftCardSyncJob {

    private static final String TAG = RefreshDataJobService.class.getSimpleName();

    @Override
    protected ApiErrorListener createApiContext() {
        return new ApiErrorHandler(getApplicationContext());
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onSyncComplete() {
        userSession.setDataRefreshing(false);
    }

    @Override
    protected boolean shouldRetryWhenConnectionFailed() {
        return true;
    }
}
