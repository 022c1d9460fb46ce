package com.jaltavo.gc.affinity.mgc.android.network;

/**
 * An error callback that also hears about HTTP answers other than 200: 401 through
 * {@link #onUnauthorized()}, every other status through {@link #onHttpError(int, boolean)}.
 */
public interface HttpErrorCallback extends ApiCallbacks.ErrorCallback {

    /**
     * A 401 arrives here and not through onHttpError.
     */
    void onUnauthorized();

    void onHttpError(int statusCode, boolean timedOut);
}
