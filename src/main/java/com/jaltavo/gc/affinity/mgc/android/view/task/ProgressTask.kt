/*
 * Shows an indeterminate loading dialog that the user cannot cancel while an ActivityTask runs,
 * and closes it before handing back the outcome. The constructor shows the dialog at once when
 * showProgress is true and the context is an activity. ActivityTask.postResult later calls
 * onPostExecute on the main thread. That method dismisses the dialog, then passes the result to
 * completeCallback, or the error to errorCallback when error is set.
 */
package com.jaltavo.gc.affinity.mgc.android.view.task

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.util.ActivityStateUtils

abstract class ProgressTask<Result> : ActivityTask<Result> {

    private var showProgress = false
    private var dialogShown = false
    private var progressDialog: ProgressDialog? = null

    protected constructor(callback: ApiCallbacks.ApiCallback<Result>?, errorCallback: ApiCallbacks.ErrorCallback?, context:Context, showProgress:Boolean):super(callback, errorCallback, context){
        this.showProgress = showProgress
        when {
            showProgress -> showProgressDialog()
            else -> this.showProgress = false
        }

    }

    override fun onPostExecute(result: Result) {
        dismissProgress()
        when(error) {
            null -> completeCallback?.onComplete(result)
            else -> errorCallback?.onConnectionError(error)
        }
    }

    /**
     * Returns without dismissing when ActivityStateUtils.isActive reports the context inactive.
     */
    protected fun dismissProgress() {
        when  {
            !ActivityStateUtils.isActive(context!!) || !isProgressShowing -> return
            else -> progressDialog!!.dismiss()
        }
    }

    private val isProgressShowing: Boolean
        get() = showProgress || progressDialog?.isShowing == true

    protected fun showProgressDialog() {
        val context = context!!
        when {
            // Non-activity contexts get no dialog. The dialog is created on the calling thread,
            // but it is configured and shown inside runOnUiThread.
            !showProgress || !ActivityStateUtils.isActivity(context) -> return
            else -> {
                var activity: Activity = context as Activity
                progressDialog = ProgressDialog(activity)
                activity.runOnUiThread {
                    progressDialog!!.apply {
                        isIndeterminate = true
                        setCancelable(false)
                        setMessage(activity.getString(R.string.Loading))
                        show()
                    }

                    dialogShown = true
                }
            }
        }
    }
}
