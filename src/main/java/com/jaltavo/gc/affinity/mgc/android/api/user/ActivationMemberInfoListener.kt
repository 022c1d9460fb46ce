/*
 * Handles a successful activation-confirmation call. It stores the phone number and whitelist
 * flag, promotes the pending business-unit id, name and logo held in the profile preferences to
 * the active ones, and copies any payment means from the response. It then empties the local
 * category, card, message, product, server-time and sponsor stores, broadcasts loader force-load
 * actions and zeroes the stored server-time values. Preferences are updated before the caches are
 * wiped, and the main page opens only after every store and broadcast step has run.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import android.app.Activity

import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.CategoryDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository
import com.jaltavo.gc.affinity.mgc.android.db.repository.SponsorRepository
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils

/**
 * Applies the activated member info to the profile,
 * clears the cached data and starts the main page
 */
class ActivationMemberInfoListener(private val mActivity: Activity, private val mPhoneNumber: String) :
    ApiCallbacks.ApiCallback<ConfirmMemberInfoOfActivationResponse> {

    /**
     * The response may be null. Only the payment step reads it, so a null response still switches
     * the profile and clears the caches.
     */
    override fun onComplete(response: ConfirmMemberInfoOfActivationResponse?) {
        val profilePreferences = WoodoosApplication.getInstance().preferences

        profilePreferences.phoneNumber = mPhoneNumber
        profilePreferences.setWhitelisted(true)

        // The pending values are read here before they are blanked below. Swapping the two blocks
        // would copy empty strings into the active business unit.
        profilePreferences.buId = profilePreferences.newBuId
        profilePreferences.setBuName(profilePreferences.newBuName)
        profilePreferences.buLogoImageUrl = profilePreferences.newBuLogoImageUrl

        profilePreferences.newBuId = ""
        profilePreferences.newBuName = ""
        profilePreferences.newBuLogoImageUrl = ""

        // As in the confirm listener, a missing payment list is skipped.
        val paymentMean = response?.paymentMean
        // Unlike the confirm listener, an empty array still replaces the stored payment set,
        // leaving it empty.
        if (paymentMean != null) {
            profilePreferences.setPaymentSet(ArrayList(paymentMean.asList()))
        }

        clearCachedData(profilePreferences)

        ActivityNavigator.startMainPage(mActivity, null, true)
    }

    private fun clearCachedData(profilePreferences: ProfilePreferences) {
        CategoryDao().replaceAll()
        CardDao().clearAll()
        MessageDao().clear()
        ProductDao().clear()
        ServerTimeRepository().clearAll()
        SponsorRepository().clearAll()
        TransactionRepository().processNonLocalTransactions()

        BroadcastUtils.sendBroadcast(
            "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT",
            "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION",
            "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE",
            "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_SPONSOR"
        )

        profilePreferences.setServerTimeCategory(0)
        profilePreferences.setServerTimeGiftCardAndProduct(0)
        profilePreferences.setServerTimeMessage(0)
        profilePreferences.setServerTimeTransaction(0)
    }
}
