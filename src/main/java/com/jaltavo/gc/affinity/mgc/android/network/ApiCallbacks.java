package com.jaltavo.gc.affinity.mgc.android.network;

/**
 * A unit of work that RequestManager runs off the main thread. It holds the callback that gets the
 * result, the callback that gets a failure, and the failure recorded while the work ran.
 * Subclasses do the work in {@link #execute()}; ActivityTask posts the outcome to the main thread.
 *
 * @param <R> the type of the result handed to the complete callback
 */
public abstract class ApiCallbacks<R> implements Runnable {

    /**
     * Receives the result of a task that finished without error.
     */
    public interface ApiCallback<T> {
        void onComplete(T result);
    }

    /**
     * Receives the failure of a task: an exception thrown or recorded while it ran.
     */
    public interface ErrorCallback {
        void onConnectionError(Throwable error);
    }

    private final ApiCallback<R> completeCallback;
    private final ErrorCallback errorCallback;
    /**
     * Volatile because the worker thread records the failure and the main thread reads it when the
     * outcome is posted.
     */
    private volatile Throwable error;

    protected ApiCallbacks(ApiCallback<R> completeCallback, ErrorCallback errorCallback) {
        this.completeCallback = completeCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * Does the work on the worker thread and returns its result (null when it failed).
     */
    protected abstract R execute();

    public ApiCallback<R> getCompleteCallback() {
        return completeCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * The failure recorded by the last run, or null.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * A later failure overwrites an earlier one, so only the last is kept.
     */
    protected void setError(Throwable error) {
        this.error = error;
    }

    /**
     * Whether a failed attempt may be run again. Tasks may retry unless a subclass says otherwise.
     */
    protected boolean canRetry() {
        // Retrying is allowed unless a subclass overrides this to return false.
        return true;
    }
}
