/*
 * Handles a successful member-info confirmation. It fills the stored passphrase only when none is
 * set and copies a non-empty payment-means list into the preferences. It then opens the main page
 * with the phone number and the response's isMember value as extras, either at once or when the
 * all-set popup times out.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import android.app.Activity
import android.os.Bundle

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.view.dialog.AllSetPopup

import org.apache.commons.lang3.StringUtils

/**
 * Stores the confirmed member info in the profile and starts the main page,
 * optionally after showing the all-set popup
 */
class MemberInfoConfirmListener(
    private val mActivity: Activity,
    private val mPhoneNumber: String,
    private val showConfirmDialog: Boolean
) : ApiCallbacks.ApiCallback<ConfirmMemberInfoResponse> {

    override fun onComplete(response: ConfirmMemberInfoResponse?) {
        val profilePreferences = WoodoosApplication.getInstance().preferences

        // The response must be non-null and must carry isMember, or the !! operators throw. The
        // isMember check below runs whether or not the passphrase was blank.
        if (StringUtils.isBlank(profilePreferences.passphrase)) {
            profilePreferences.passphrase = response!!.passphrase
        }

        val extras = Bundle()
        extras.putString("phoneNumber", mPhoneNumber)
        extras.putInt("isWhitelisted", response!!.isMember!!)

        val paymentMean = response.paymentMean
        if (paymentMean != null && paymentMean.isNotEmpty()) {
            profilePreferences.setPaymentSet(ArrayList(paymentMean.asList()))
        }

        if (showConfirmDialog) {
            AllSetPopup.show(mActivity, object : AllSetPopup.TimeoutCallback {
                override fun onTimeout() {
                    ActivityNavigator.startMainPage(mActivity, extras, true)
                }
            })
        } else {
            ActivityNavigator.startMainPage(mActivity, extras, true)
        }
    }
}
