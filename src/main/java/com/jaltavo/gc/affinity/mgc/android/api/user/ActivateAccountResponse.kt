/*
 * Models the reply to the account activation call: membership flag, sponsor unit, payment means,
 * registration ID and token, with unknown JSON keys ignored and toString rendering every field as
 * JSON through Gson.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
class ActivateAccountResponse: ApiResponse() {
    /**
     * Binds the JSON key isMember to this field; Kotlin names the getter isMember(), which has no
     * get prefix.
     */
    @JsonProperty("isMember")
    var isMember: Int = 0
    var notificationSeqno: String? = null
    var paymentMean: Array<String>? = null
    var registrationId: String? = null
    var sponsorBu:String? = null
    var token: String? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
