/*
 * Shows connection and API errors with a dismiss listener that closes the dialog and then calls
 * the PasscodeView, so the screen learns when the user has closed the message. Unauthorized
 * responses are ignored through ApiPresenterImpl, and code 9999 API errors are also logged.
 */
package com.jaltavo.gc.affinity.mgc.android.api.callback

import android.content.Context
import android.util.Log
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog

class PasscodePresenter(
    context: Context,
    private val callback: PasscodePresenter.PasscodeView
) : ApiPresenterImpl(context) {
    override fun onConnectionError(e: Throwable) {

        val dismissListener = object : InfoDialog.DismissRequestListener {
            override fun onDismissRequest(dialog: BaseDialog?) {
                dialog!!.dismiss()

                callback.onDismissed()
            }
        }

        // Same text choice as the base showConnectionError, repeated here because that method is
        // private and takes no listener.
        val messageText = if (NetworkUtils.isConnected(context!!)) {

            context!!.getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_)
        } else {
            context!!.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_)
        }
        showErrorMessage(messageText, dismissListener)
    }

    override fun onApiError(apiException: ApiException) {

        val dismissListener = object : InfoDialog.DismissRequestListener {
            override fun onDismissRequest(dialog: BaseDialog?) {
                dialog!!.dismiss()

                callback.onDismissed()
            }
        }

        // Unlike the base onApiError, code 34005 gets no upgrade prompt here, and every code is
        // shown as a message.
        showErrorMessage(apiException.message ?: "", dismissListener)
        if (9999 == apiException.code) {
            Log.w(TAG, "ApiException.UNEXPECTED_ERROR", apiException)
        }
    }

    /**
     * Notified after the error dialog has been dismissed.
     */
    interface PasscodeView {
        fun onDismissed()
    }

    companion object {
        private const val TAG = "PasscodePresenter"
    }
}
