package com.jaltavo.gc.affinity.mgc.android.api.user

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.model.storage.Profile
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser
import org.apache.commons.lang3.StringUtils

/**
 * Builds a fresh Profile from the server response and overwrites the stored one, so any field the
 * response leaves null is stored as an empty string, not kept from the old profile.
 */
class ProfileResponseHandler(private val context: Context) : ApiCallbacks.ApiCallback<GetUserProfileResponse> {

    override fun onComplete(response: GetUserProfileResponse?) {
        // A null response still runs through every step, storing an all-empty profile with card
        // status 0.
        val cardNumber = response?.getMemberCardNumber() ?: ""
        val cardImageUrl = response?.getMemberCardImageUrl() ?: ""

        val idCardCode = response?.getIdCardNumber() ?: ""
        val employeeID = response?.getEmployeeId() ?: ""

        val sharedPreferences = WoodoosApplication.getInstance().preferences
        val oldProfile = sharedPreferences.getProfile()
        val oldCardImageUrl = oldProfile.getMemberCardImageUrl()

        // The card image changed, so the cached image of the previous one is dropped
        if (StringUtils.isNotBlank(cardNumber) && StringUtils.isNotBlank(cardImageUrl) && cardImageUrl != oldCardImageUrl) {
            val oldCardImageFileName = FileNameParser.extractFileName(oldCardImageUrl)
            ResourceUtils.deleteCachedResource(context, "resource_image", oldCardImageFileName)
        }

        val hasIdCardNumber = StringUtils.isNotBlank(idCardCode)
        val hasEmployeeId = StringUtils.isNotBlank(employeeID)

        val updatedProfile = Profile().apply {
            this.setLastName(response?.getLastName() ?: "")
            this.setFirstName(response?.getFirstName() ?: "")
            this.setBirthDate(response?.getBirthday() ?: "")
            this.setEmail(response?.getEmail() ?: "")
            this.setGender(response?.getGender() ?: "")
            this.setZipCode(response?.getZipCode() ?: "")
            this.setCity(response?.getCity() ?: "")
            this.setAddress(response?.getAddress() ?: "")

            // Without a card number the card image URL is cleared too, and the status becomes 0;
            // with a number, a missing server status defaults to 1.
            this.setMemberCardNumber(if (StringUtils.isNotBlank(cardNumber)) cardNumber else "")
            this.setMemberCardImageUrl(if (StringUtils.isNotBlank(cardNumber)) cardImageUrl else "")
            this.setMemberCardStatus(if (StringUtils.isNotBlank(cardNumber)) response?.getMemberCardStatus() ?: 1 else 0)
            this.setMemberId(response?.getMemberId() ?: "")

            this.setIdCardNumber(if (hasIdCardNumber) idCardCode else "")
            this.setEmployeeId(if (hasEmployeeId) employeeID else "")
        }

        // The profile is saved before the broadcast so that listeners reloading on it read the new
        // values.
        sharedPreferences.setProfile(updatedProfile)
        sharedPreferences.setEmail(response?.getEmail() ?: "")
        FirebaseCrashlytics.getInstance().c(sharedPreferences.getPhoneNumber())
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_PROFILE")
    }
}
