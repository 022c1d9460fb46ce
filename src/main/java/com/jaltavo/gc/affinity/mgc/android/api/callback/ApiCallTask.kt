/*
 * Shows an API error's message through the inherited handler with a listener that closes the
 * dialog and then notifies the caller's ApiCallTaskListener, and logs code 9999 errors as
 * warnings; 401 handling comes from ApiErrorHandler.
 */
package com.jaltavo.gc.affinity.mgc.android.api.callback

import android.content.Context
import android.util.Log
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog

open class ApiCallTask(
    context: Context,
    private val callback: ApiCallTaskListener
) : ApiErrorHandler(context) {

    override fun onApiError(apiException: ApiException) {

        val dismissListener = object : InfoDialog.DismissRequestListener {
            override fun onDismissRequest(dialog: BaseDialog?) {
                dialog!!.dismiss()

                // Runs only on the dialog path, so a toast or a suppressed message never reaches
                // onDismissed.
                callback.onDismissed()
            }
        }

        showErrorMessage(apiException.message ?: "", dismissListener)
        if (9999 == apiException.code) {
            Log.w(TAG, "ApiException.UNEXPECTED_ERROR", apiException)
        }
    }

    interface ApiCallTaskListener {
        fun onDismissed()
    }

    companion object {
        private const val TAG = "ApiCallTask"
    }
}
