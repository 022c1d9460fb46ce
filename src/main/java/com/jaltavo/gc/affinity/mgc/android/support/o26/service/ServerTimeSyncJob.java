/*
 * Base for jobs that need a server time before doing their work. restoreState takes a time and a
 * retry flag from the job extras, and prepareSession loads preferences and an error handler.
 * startSync then either passes a non-zero time straight to onServerTimeReady or first asks the
 * server for its current time. Subclasses do their work in onServerTimeReady and can call
 * clearUpdatePending to lower the refreshing flag.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.os.PersistableBundle;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.test.GetServerTimeResponse;
import com.jaltavo.gc.affinity.mgc.android.api.test.GetServerTimeRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;

public abstract class ServerTimeSyncJob extends SyncJobBase {
    private static final String TAG = ServerTimeSyncJob.class.getSimpleName();
    private final ServerTimeFetchCallback serverTimeCallback = new ServerTimeFetchCallback();
    protected long serverTime;
    protected boolean retryWhenConnectionFailed;
    protected ProfilePreferences userSession;
    protected ApiErrorListener apiContext;

    @Override
    protected void startSync() {
        // A value of 0 means the extras carried no time (missing key or a value clamped to 0 by
        // SyncScheduler), so the server is asked.
        if (0 == serverTime) {
            fetchServerTime();
        } else {
            onServerTimeReady();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void restoreState(PersistableBundle extras) {
        // getLong falls back to 0 and getBoolean to false when the key is absent.
        serverTime = extras.getLong("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_SERVER_TIME", 0);
        retryWhenConnectionFailed = extras.getBoolean("com.jaltavo.gc.affinity.mgc.android.intent.extra.RETRY_WHEN_CONNECTION_FAILED");
    }

    @Override
    protected void prepareSession() {
        final WoodoosApplication application = WoodoosApplication.getInstance();
        userSession = application.getPreferences();
        // The error listener is built here from the application context instead of being supplied
        // by a subclass.
        apiContext = new ApiErrorHandler(getApplicationContext());
    }

    protected abstract void onServerTimeReady();

    /**
     * Lowers the flag that SyncScheduler raises in scheduleRefreshData and
     * updateGiftCardByCardNumber.
     */
    protected void clearUpdatePending() {
        userSession.setDataRefreshing(false);
    }

    protected void fetchServerTime() {
        AsyncNetworkRequest asyncRequest = new ApplicationApiRequest<>(new GetServerTimeRestfulApi(), serverTimeCallback, apiContext);
        asyncRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(asyncRequest);
    }

    private class ServerTimeFetchCallback implements ApiCallbacks.ApiCallback<GetServerTimeResponse> {
        @Override
        public void onComplete(GetServerTimeResponse response) {
            // Overwrites the field, so onServerTimeReady and its subclass code see the fetched
            // value.
            serverTime = response.getCurrentTime();
            onServerTimeReady();
        }
    }// ServerTimeFetchCallback
}
