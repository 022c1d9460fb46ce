package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader that loads in the background and keeps its last result. On start the subclass delivers
 * the kept result at once (deliverCachedResult) and then loads again when loadIfNeeded finds a
 * reason: no result yet, content reported changed (onContentChanged, e.g. by a broadcast), or
 * auto refresh on, which reloads on every start. A content change while started reloads at once.
 */
public abstract class BaseLoader<T> extends AsyncTaskLoader<T> {
    /**
     * The kept result and hasResult are set together in deliverResult and cleared together in
     * onReset, so a null result still counts as a result.
     */
    private T result;
    private boolean hasResult;
    private boolean autoRefresh = true;

    public BaseLoader(Context context) {
        super(context);
    }

    protected abstract String getLogTag();

    /** With auto refresh off, a start shows the kept result and loads only when there is a reason. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    protected void deliverCachedResult() {
        if (hasResult) {
            deliverResult(result);
        }
    }

    protected void loadIfNeeded() {
        // takeContentChanged also clears the flag, so read it once per check: one reported change
        // causes one reload.
        boolean changed = takeContentChanged();
        if (changed || !hasResult || autoRefresh) {
            Log.d(getLogTag(), "load (changed " + changed + ", kept result " + hasResult + ")");
            forceLoad();
        }
    }

    @Override
    public void deliverResult(T data) {
        // A result arriving after reset is dropped, so it cannot come back as the kept result.
        if (isReset()) {
            return;
        }
        result = data;
        hasResult = true;
        // While stopped the result is only kept; the next start hands it out through
        // deliverCachedResult.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels a load still running before the kept result is cleared.
        onStopLoading();
        result = null;
        hasResult = false;
    }
}
