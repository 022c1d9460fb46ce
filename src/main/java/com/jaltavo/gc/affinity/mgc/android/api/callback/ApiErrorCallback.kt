/*
 * Turns network, HTTP and API failures into user-facing messages, and leaves onUnauthorized to
 * subclasses. Every path ends in showErrorMessage or showUpgradePrompt, both gated by
 * WoodoosApplication.shouldAllowRequest and both calling recordRequest when they act. A message
 * appears as a dialog on an active Activity, as a toast while the app is in the foreground, or not
 * at all. The context field is shared state that showErrorMessage may swap for the application
 * context.
 */
package com.jaltavo.gc.affinity.mgc.android.api.callback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jaltavo.gc.affinity.mgc.android.UpgradeActivity
import com.jaltavo.gc.affinity.mgc.android.UpgradeDialogFragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.ActivityStateUtils
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog

abstract class ApiErrorCallback protected constructor(
    context: Context
) : ApiErrorListener {
    /**
     * Starts as the constructor's context, and only showErrorMessage replaces it, so the dialog
     * and upgrade paths behave differently once a toast has been shown.
     */
    var context: Context? = context
        private set

    override fun onConnectionError(e: Throwable) {
        showConnectionError()
    }

    override fun onApiError(apiException: ApiException) {

        // Error code 34005 leads to the upgrade prompt instead of a message
        if (apiException.code == 34005) {

            showUpgradePrompt(apiException)
            return
        }

        showErrorMessage(apiException.message ?: "", null)
        if (apiException.code == 9999) {
            Log.w(TAG, "ApiException.UNEXPECTED_ERROR", apiException)
        }
    }

    protected fun showErrorMessage(errorMessage: String, listener: InfoDialog.DismissRequestListener?) {

        // When the request gate refuses, nothing is shown and nothing is recorded.
        if (WoodoosApplication.shouldAllowRequest()) {

            if (ActivityStateUtils.isActive(context!!)) {

                val activity = context as Activity

                showDialog(activity, errorMessage, listener)

                WoodoosApplication.recordRequest()
            } else if (WoodoosApplication.isInForeground()) {

                WoodoosApplication.recordRequest()

                // Overwrites the shared field for all later calls, so a later isActive check or
                // upgrade prompt sees the application context rather than the Activity.
                context = WoodoosApplication.getInstance().applicationContext
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun showDialog(
        activity: Activity,
        errorMessage: String,
        listener: InfoDialog.DismissRequestListener?
    ) {
        // A null listener falls back to the shared DismissListener, which only closes the dialog.
        val dismissListener = listener ?: DismissListener
        DialogUtils.showMessageWithListener(
            activity,
            true,
            errorMessage,
            dismissListener
        )
    }

    private fun showConnectionError() {
        // With a connection reported, the generic retry text is chosen, and without one the
        // offline text is chosen.
        val messageText = if (NetworkUtils.isConnected(context!!)) {

            context!!.getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_)
        } else {
            context!!.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_)
        }
        showErrorMessage(messageText, null)
    }

    override fun onHttpError(
        state: Int,
        showErrors: Boolean
    ) {

        // The state argument is not read; with showErrors false the generic text is still shown,
        // just without the connectivity check.
        if (showErrors) {
            showConnectionError()
        } else {
            showErrorMessage(context?.getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_) ?: "", null)
        }
    }

    private object DismissListener : InfoDialog.DismissRequestListener {
        override fun onDismissRequest(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }

    private fun showUpgradePrompt(apiException: ApiException) {
        try {
            if (WoodoosApplication.shouldAllowRequest()) {
                WoodoosApplication.recordRequest()

                // An AppCompatActivity gets the upgrade dialog fragment on its own fragment
                // manager; any other context, including the application context, launches
                // UpgradeActivity with NEW_TASK, which starting an activity outside an Activity
                // requires.
                if (context is AppCompatActivity) {
                    UpgradeDialogFragment.newInstance(0).show((context as AppCompatActivity).supportFragmentManager, null)
                } else {

                    val intent = Intent(context, UpgradeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    context?.startActivity(intent)
                }
            }
        } catch (e: Exception) {

            // Any exception from showing the fragment or starting the activity falls back to the
            // plain message, which goes through the request gate a second time.
            showErrorMessage(apiException.message ?: "", null)
        }
    }

    companion object {
        private const val TAG = "ApiErrorCallback"
    }
}
