/*
 * Gift card sync run from the repeating alarm. Unlike RefreshDataIntentService, it does not retry,
 * does nothing when the sync is ready, and routes API errors to RepeatingRefreshRequestHandler.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.callback.RepeatingRefreshRequestHandler;

public class RepeatedlyRefreshDataIntentService extends GiftCardSyncService {
    private static final String TAG = RepeatedlyRefreshDataIntentService.class.getSimpleName();
    private static final String CLASS_NAME = RepeatedlyRefreshDataIntentService.class.getName();

    public RepeatedlyRefreshDataIntentService() {
        super(CLASS_NAME);
    }

    @Override
    protected boolean shouldRetry() {
        return false;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Leaves the data-refreshing preference untouched.
     */
    @Override
    protected void onSyncReady() {

    }

    @Override
    protected ApiErrorListener createApiConfig() {
        return new RepeatingRefreshRequestHandler(getApplicationContext());
    }
}
