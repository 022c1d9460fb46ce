/*
 * Turns a fetched user profile into the locally stored Profile, replacing the old one wholesale.
 * It compares the new member card image URL with the stored one to drop a stale cached image. It
 * then builds a fresh Profile from the response with blanks turned into empty strings, and saves
 * it along with the email. Finally it tags crash reports with the phone number and broadcasts so
 * profile loaders reload. A null response is handled as an empty one.
 */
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

class ProfileResponseHandler(private val context: Context) : ApiCallbacks.ApiCallback<GetUserProfileResponse> {

    override fun onComplete(response: GetUserProfileResponse?) {
        val cardNumber = response?.memberCardNumber ?: ""
        val cardImageUrl = response?.memberCardImageUrl ?: ""

        val idCardCode = response?.idCardNumber ?: ""
        val employeeID = response?.employeeId ?: ""

        val sharedPreferences = WoodoosApplication.getInstance().preferences
        val oldProfile = sharedPreferences.getProfile()
        // Must be read before setProfile below overwrites the stored profile.
        val oldCardImageUrl = oldProfile.getMemberCardImageUrl()

        // The card image changed, so the cached image of the previous one is dropped
        if (StringUtils.isNotBlank(cardNumber) && StringUtils.isNotBlank(cardImageUrl) && cardImageUrl != oldCardImageUrl) {
            val oldCardImageFileName = FileNameParser.extractFileName(oldCardImageUrl)
            ResourceUtils.deleteCachedResource(context, "resource_image", oldCardImageFileName)
        }

        val hasIdCardNumber = StringUtils.isNotBlank(idCardCode)
        val hasEmployeeId = StringUtils.isNotBlank(employeeID)

        // Built from scratch, so fields of oldProfile not set here are not carried over.
        val updatedProfile = Profile().apply {
            this.setLastName(response?.lastName ?: "")
            this.setFirstName(response?.firstName ?: "")
            this.setBirthDate(response?.birthday ?: "")
            this.setEmail(response?.email ?: "")
            this.setGender(response?.gender ?: "")
            this.setZipCode(response?.zipCode ?: "")
            this.setCity(response?.city ?: "")
            this.setAddress(response?.address ?: "")

            this.setMemberCardNumber(if (StringUtils.isNotBlank(cardNumber)) cardNumber else "")
            // The image URL is kept only with a non-blank card number; e.g. card number "" and URL
            // "x" store "".
            this.setMemberCardImageUrl(if (StringUtils.isNotBlank(cardNumber)) cardImageUrl else "")
            // Status is 0 without a card number; with one it is the response's status, or 1 if
            // that is null.
            this.setMemberCardStatus(if (StringUtils.isNotBlank(cardNumber)) response?.memberCardStatus ?: 1 else 0)
            this.setMemberId(response?.memberId ?: "")

            this.setIdCardNumber(if (hasIdCardNumber) idCardCode else "")
            this.setEmployeeId(if (hasEmployeeId) employeeID else "")
        }

        // Saved before the broadcast so receivers that reload read the new profile.
        sharedPreferences.setProfile(updatedProfile)
        sharedPreferences.setEmail(response?.email ?: "")
        FirebaseCrashlytics.getInstance().setUserId(sharedPreferences.getPhoneNumber())
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_PROFILE")
    }
}
