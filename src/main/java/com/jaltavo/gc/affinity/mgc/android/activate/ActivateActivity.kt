/*
 * Asks a user for an email to activate their account, or lets them skip ahead to registration.
 * Tapping next sends the stored phone number and the typed email through RequestManager. The
 * answer picks the next screen: an email check screen when the server reports a member state,
 * otherwise registration prefilled with the email. Status and navigation bar colours are reapplied
 * on each resume.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import common.value.source.ConstantValueProvider
import app.ui.drawable.link.ClickableText
import app.ui.drawable.link.ColoredText
import app.ui.window.navigation.WindowNavigationBar
import app.ui.window.status.WindowStatusBar
import com.jaltavo.gc.affinity.mgc.android.activate.email.ActivateEmailState
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.ActivateAccountResponse
import com.jaltavo.gc.affinity.mgc.android.api.user.ActivateAccountRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager

class ActivateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_activate)

        findViewById<View>(R.id.button_back).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.button_close).setOnClickListener {
            finish()
        }

        val emailInput = findViewById<TextView>(R.id.activate_emailInput)
        findViewById<View>(R.id.activate_nextButton).setOnClickListener(EmailSubmitListener(this, emailInput))

        val skipButton = findViewById<TextView>(R.id.button_skip)
        // The skip link opens registration with an empty email instead of the typed one.
        val skipView = ColoredText(ClickableText(ConstantValueProvider(getString(R.string.Skip_this) + " >"), Runnable { startRegister("") }), -1)
        skipButton.text = skipView.value()
        // Without LinkMovementMethod the clickable span in the skip text would not receive taps.
        skipButton.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun startRegister(email: String) {
        startActivity(RegisterActivity.intentFactory.createIntent(this, email))
    }

    override fun onResume() {
        super.onResume()

        // Done in onResume rather than onCreate, so the bar colours are reset whenever the screen
        // comes back to the front.
        WindowStatusBar(
            window!!,
            resources.getColor(R.color.bg_gradient_blue_start),
            0.6f
        ).applyStatusBarColor()

        WindowNavigationBar(
            window!!,
            resources.getColor(R.color.bg_gradient_blue_end),
            0.6f
        ).applyNavigationBarColor()
    }

    /**
     * Holds the activity and the input field so the response callback can start the next screen
     * and reread the email.
     */
    private class EmailSubmitListener(
        private val activity: ActivateActivity,
        private val emailText: TextView
    ) : View.OnClickListener {

        /**
         * Each tap enqueues a new request; the msisdn comes from the saved preferences, not from
         * this screen.
         */
        override fun onClick(v: View?) {
            val pref = WoodoosApplication.getInstance().preferences
            val api = RequestManager.getInstance()
            val request = ActivateAccountRestfulApi.Request()
            request.setMsisdn(pref.phoneNumber)
            request.email = emailText.getText().toString()
            val serviceRequest = ActivateAccountRestfulApi(request)
            val responseCallback = ActivationResponseCallback()
            val errorCallback = ApiErrorHandler(activity)
            api.enqueue(ApiRequest(activity, serviceRequest, responseCallback, errorCallback, true))
        }

        private inner class ActivationResponseCallback : ApiCallback<ActivateAccountResponse> {
            override fun onComplete(response: ActivateAccountResponse?) {
                // Only an isMember value of 3 leads to the email check; a missing
                // notificationSeqno is saved and passed on as an empty string.
                if (response != null && response.isMember == 3) {
                    val state = ActivateEmailState()
                    state.saveInboxSequence(response.notificationSeqno ?: "")
                    activity.startActivity(CheckEmailActivity.createIntent(activity, response.notificationSeqno ?: ""))
                } else {
                    // Reached for a null response or any other isMember value; the email is read
                    // again at response time, so edits made while waiting are used.
                    activity.startRegister(emailText.getText().toString())
                }
            }
        }
    }
}
