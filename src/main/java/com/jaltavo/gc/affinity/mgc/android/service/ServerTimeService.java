/*
 * Base for services that need a server time before doing their work: the time comes from the
 * starting intent when given there, otherwise from a server time request, and either way
 * onServerTimeReady runs with serverTime set. createIntent writes the same two extras that
 * readIntent reads, and prepareState sets up the preferences and error handler used by
 * fetchServerTime. markSyncFinished clears the data-refreshing flag in preferences.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Context;
import android.content.Intent;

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

public abstract class ServerTimeService extends AbstractSyncIntentService {
    private final static String logTag = ServerTimeService.class.getSimpleName();
    private final ServerTimeListener serverTimeListener = new ServerTimeListener();

    protected ProfilePreferences appPreferences;
    protected ApiErrorListener apiConfig;
    protected long serverTime;
    protected boolean retryWhenConnectionFailed;

    protected ServerTimeService(String name) {
        super(name);
    }

    /**
     * Builds the start intent for any subclass; a time of 0 makes the started service fetch its
     * own time.
     */
    public static Intent createIntent(Context context, Class<?> serviceClass, long newServerTime,
                                      boolean retryWhenConnectionFailed) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_SERVER_TIME", newServerTime);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.RETRY_WHEN_CONNECTION_FAILED",
                retryWhenConnectionFailed);
        return intent;
    }

    protected abstract void onServerTimeReady();

    @Override
    protected void startSync() {
        // 0 is readIntent's default, so an intent without the time extra also triggers a fetch.
        if (0 == serverTime) {
            fetchServerTime();
        } else {
            onServerTimeReady();
        }
    }

    @Override
    protected void readIntent(final Intent intent) {
        // Missing extras give 0 and false, meaning the time is fetched and requests are not marked
        // active.
        this.serverTime = intent.getLongExtra(
                "com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_SERVER_TIME", 0L);
        this.retryWhenConnectionFailed = intent.getBooleanExtra(
                "com.jaltavo.gc.affinity.mgc.android.intent.extra.RETRY_WHEN_CONNECTION_FAILED", false);
    }

    @Override
    protected void prepareState() {
        this.appPreferences = WoodoosApplication.getInstance().getPreferences();
        this.apiConfig = new ApiErrorHandler(getApplicationContext());
    }

    /**
     * Clears the flag that ServiceStarter sets before starting refresh and card update services.
     */
    protected void markSyncFinished() {
        appPreferences.setDataRefreshing(false);
    }

    protected void fetchServerTime() {
        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(
                new GetServerTimeRestfulApi(), serverTimeListener, apiConfig);
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    private class ServerTimeListener implements ApiCallbacks.ApiCallback<GetServerTimeResponse> {

        @Override
        public void onComplete(GetServerTimeResponse entity) {
            // Overwrites serverTime before handing control to the subclass.
            serverTime = entity.getCurrentTime();
            onServerTimeReady();
        }
    }
}
