/*
 * Handles a successful member-info confirmation during registration. It stores the returned
 * passphrase and any payment means in the application preferences, and marks the next launch as a
 * first launch. It then tells a passcode-confirm screen that it was confirmed and shows a popup.
 * When the popup times out, the main page opens with the phone number and the whitelist flag.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import android.app.Activity
import android.os.Bundle
import com.jaltavo.gc.affinity.mgc.android.BaseConfirmPasscodeActivity
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.view.dialog.AllSetPopup

/**
 * isWhitelisted is not inspected here; it is only copied into the bundle handed to the main page.
 */
internal class RegistrationMemberInfoCallback (private val mActivity: Activity,
                                               private val mPhoneNumber: String,
                                               private val isWhitelisted: Int) : ApiCallbacks.ApiCallback<ConfirmMemberInfoResponse> {

    override fun onComplete(response: ConfirmMemberInfoResponse?) {
        val preferences = WoodoosApplication.getInstance().preferences
        // The response is asserted non-null, so a null response throws before any preference is
        // written or any popup is shown.
        preferences.passphrase = response!!.passphrase

        val bundle = Bundle()
        bundle.putString("phoneNumber", mPhoneNumber)
        bundle.putInt("isWhitelisted", isWhitelisted)
        // Payment means are stored only when the array is present and non-empty; otherwise the
        // previously stored paymentSet is left untouched.
        response.paymentMean.takeIf { !it.isNullOrEmpty() }?.let { paymentMean ->
            preferences.paymentSet = arrayListOf(*paymentMean)
        }
        preferences.isFirstLaunch = true

        // Only a BaseConfirmPasscodeActivity host gets onConfirmed, and it runs before the popup
        // appears.
        if (mActivity is BaseConfirmPasscodeActivity) {
            mActivity.onConfirmed()
        }

        AllSetPopup.show(mActivity, object : AllSetPopup.TimeoutCallback {
            override fun onTimeout() {
                // Navigation waits for the popup timeout; the bundle built above is captured by
                // this anonymous callback.
                ActivityNavigator.startMainPage(mActivity, bundle, true)
            }
        })
    }
}
