package com.jaltavo.gc.affinity.mgc.android.view.task

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.util.ActivityStateUtils
import java.lang.ref.WeakReference

/**
 * Holds an activity only weakly so a running task does not keep it alive; other contexts are kept
 * directly.
 */
abstract class ActivityTask<Result> : ApiCallbacks<Result> {
    private var isActivity = false
    private var activityRef   : WeakReference<Activity>? = null
    private var appContext: Context? = null

    protected constructor(callback: ApiCallbacks.ApiCallback<Result>?, errorCallback: ApiCallbacks.ErrorCallback?, context:Context):super(callback, errorCallback){
        when  {
            ActivityStateUtils.isActivity(context) -> {
                activityRef = WeakReference(context as Activity)
                isActivity = true
            }
            else ->appContext = context
        }
    }

    /**
     * Gets the current context
     */
    val context:Context? get() = when  {
        // Returns null once the activity has been collected.
        isActivity -> activityRef!!.get()
        else -> appContext
    }

    /**
     * Called upon callback returns with data
     *
     * @param result expected result
     */
    protected abstract fun onPostExecute(result: Result)
    /**
     * Posts the result back to the ui thread
     *
     * @param result the result to be posted
     */
    protected fun postResult(result: Result){
        // The result is always delivered on the main thread, whatever thread run executes on.
        Handler(Looper.getMainLooper()).post { onPostExecute(result) }
    }

    /**
     * execute runs on the caller's thread; only onPostExecute is moved to the main thread.
     */
    override fun run() = postResult(execute())


}
