/*
 * Handles the reply to a password-reset SMS request by opening the screen where the user confirms
 * the SMS code, passing on the phone number, email, reset id and any SMS token.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import android.app.Activity
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import org.apache.commons.lang3.StringUtils

open class ResetPasswordSmsCallback(
        private val activity: Activity,
        private val phoneNumber: String,
        private var email: String?): ApiCallbacks.ApiCallback<SendResetPasswordRequestResponse> {

    override fun onComplete(response: SendResetPasswordRequestResponse?) {
        response?.let {
            // A null response or a null reset id throws instead of navigating.
            val challengeCode = it.getResetId() ?: throw NullPointerException()
            // A blank SMS token is passed on as null.
            val errorCode = if (StringUtils.isNotBlank(it.getSmsToken())) {
                it.getSmsToken() ?: throw NullPointerException()
            } else {
                null
            }
            ActivityNavigator.startConfirmSmsCodeForPasswordReset(activity, phoneNumber, challengeCode, errorCode, email)
        } ?: throw NullPointerException()
    }
}
