/*
 * Gift card sync run for an explicit refresh: it asks for retries, reports API errors through the
 * standard ApiErrorHandler, and clears the data-refreshing preference once the sync is ready.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;

public class RefreshDataIntentService extends GiftCardSyncService {
    private static final String TAG = RefreshDataIntentService.class.getSimpleName();
    private static final String CLASS_NAME = RefreshDataIntentService.class.getName();

    public RefreshDataIntentService() {
        super(CLASS_NAME);
    }

    @Override
    protected boolean shouldRetry() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onSyncReady() {
        // The refreshing state ends here, and this is the only cleanup this variant adds.
        appPreferences.setDataRefreshing(false);
    }

    @Override
    protected ApiErrorListener createApiConfig() {
        return new ApiErrorHandler(getApplicationContext());
    }
}
