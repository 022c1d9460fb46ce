/*
 * Screen where the user enters the OTP that confirms activation of a corporate account. It fills
 * in the texts that BaseConfirmationActivity asks for and gets the entered code through
 * submitCode. The request is built from saved preferences and the intent extras set by
 * createIntent. On success it loads the user session and opens a success result screen.
 * Connection, API and HTTP errors clear the entered code before the shared handling runs.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import com.jaltavo.gc.affinity.mgc.android.BaseConfirmationActivity
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorCallback
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmActivateAccountApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager

class OtpAuthActivity : BaseConfirmationActivity() {

    /**
     * Fetched lazily, on the first access to the preferences.
     */
    private val pref by lazy {
        val application = WoodoosApplication.getInstance()
        application.preferences
    }

    override fun getTitleText(): String {
        return getString(R.string.Enter_OTP)
    }

    override fun getBaseDescription(): String {
        val phone = intent?.getStringExtra("ARG_PHONE_NUMBER") ?: ""
        // The phone number is formatted only on Lollipop and later; older versions show the raw
        // extra.
        val formattedPhone = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PhoneNumberUtils.formatNumber(phone, countryIso)
        } else {
            phone
        }

        return getString(R.string.Please_type_the_verification_code_we_have_just_sent_to) + formattedPhone
    }

    override fun readIntentExtras() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passes the ARG_PRESET_TOKEN extra, which may be null, to setDescription.
        setDescription(intent?.getStringExtra("ARG_PRESET_TOKEN"))
    }

    override fun onResendRequested() {

    }

    override fun submitCode(code: String) {
        submitOtp(code)
    }

    /**
     * The msisdn and buId come from preferences and the registration id from the intent; a missing
     * ARG_REG_ID becomes an empty string, and the type is always "M".
     */
    private fun submitOtp(token: String) {
        val api = RequestManager.getInstance()
        val request = ConfirmActivateAccountApi.Request().apply {
            setMsisdn(pref.phoneNumber)
            setBuId(pref.buId)
            type = "M"
            registrationId = (intent?.getStringExtra("ARG_REG_ID") ?: "")
            this.token = token
        }

        val serviceRequest = ConfirmActivateAccountApi(request)
        val responseCallback = object : ApiCallback<ConfirmActivateAccountApi.Response> {
            override fun onComplete(response: ConfirmActivateAccountApi.Response?) {
                // A null response does nothing, so the user stays on this screen.
                response?.let {
                    val application = WoodoosApplication.getInstance()
                    // A null paymentMean is passed as an empty list.
                    application.loadUserSession(it.sponsorBu, it.paymentMean?.asList() ?: listOf())

                    startActivity(
                        ResultActivity.intentFactory.createIntent(
                            this@OtpAuthActivity,
                            true,
                            getString(R.string.Corporate_account_activation_successful)
                        )
                    )
                }
            }
        }

        // Connection, API and HTTP errors clear the entered code before the base handling runs.
        val errorCallback = object : ApiErrorCallback(this@OtpAuthActivity) {

            override fun onConnectionError(throwable: Throwable) {
                this@OtpAuthActivity.clearOtp()
                super.onConnectionError(throwable)
            }

            // A 401 answer leaves the code as it is and skips the shared handling.
            override fun onUnauthorized() {

            }

            override fun onApiError(error: ApiException) {
                this@OtpAuthActivity.clearOtp()
                super.onApiError(error)
            }

            override fun onHttpError(reason: Int, isParsed: Boolean) {
                this@OtpAuthActivity.clearOtp()
                super.onHttpError(reason, isParsed)
            }
        }

        api.enqueue(ApiRequest(this, serviceRequest, responseCallback, errorCallback, true))
    }

    override fun getValidationCode(): String {
        return getString(R.string.Do_you_want_to_cancel_the_registration_)
    }

    override fun getResendLabel(): String {
        return getString(R.string.You_have_not_received_SMS_)
    }

    override fun getCountdownText(seconds: Int): String {
        return getString(R.string.You_have_not_received_SMS__You_can_request_a_new_SMS_in_____n_d_seconds_, seconds)
    }

    companion object {

        /**
         * Sets the three extras that getBaseDescription, onCreate and submitOtp read.
         */
        fun createIntent(context: Context, phone: String, regId: String, presetToken: String): Intent {
            val intent = Intent(context, OtpAuthActivity::class.java)
            intent.putExtra("ARG_PHONE_NUMBER", phone)
            intent.putExtra("ARG_PRESET_TOKEN", presetToken)
            intent.putExtra("ARG_REG_ID", regId)
            return intent
        }
    }
}
