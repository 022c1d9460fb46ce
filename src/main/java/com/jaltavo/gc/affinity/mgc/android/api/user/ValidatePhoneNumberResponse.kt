/*
 * Holds the result of a phone-number check: an integer registration flag whose two named values
 * are the companion constants, plus an access id and a registration token.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

/**
 * Contains response of whether given msisdn is registered or not
 */
@Keep
class ValidatePhoneNumberResponse : ApiResponse() {
    /**
     * Kotlin names this property's getter isRegistered(), which Jackson does not treat as a bean
     * getter for a non-boolean type. The explicit JSON name here and the getIsRegistered function
     * below keep the key mapped.
     */
    @JsonProperty("isRegistered")
    var isRegistered: Int? = null

    var accessId: String? = null

    var registrationToken: String? = null

    // Bean-style getter alongside isRegistered()
    fun getIsRegistered(): Int? = isRegistered

    override fun toString(): String = """{
    error: {
$error
    }
    isRegistered: $isRegistered
    accessId: $accessId
    registrationToken: $registrationToken
}"""

    companion object {
        const val IS_REGISTERED_NO = 0
        const val IS_REGISTERED_YES = 1
    }
}
