/*
 * Holds the reply to a sponsor-key validation: the inherited error, a whitelist flag coded as 1 or
 * 0, and an emailToken, laid out as text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

@Keep
class ValidateSponsorKeyResponse : ApiResponse() {
    companion object {
        const val IS_WHITELISTED_YES = 1
        const val IS_WHITELISTED_NO = 0
    }

    /**
     * JvmName renames the accessors to getIsWhitelist and setIsWhitelist, which frees
     * isWhitelist() and setWhitelist() for the explicit functions below. JsonProperty keeps the
     * JSON key unchanged.
     */
    @field:JsonProperty("isWhitelist")
    @get:JvmName("getIsWhitelist")
    @set:JvmName("setIsWhitelist")
    var isWhitelist : Int? = null

    var emailToken : String? = null

    fun setWhitelist(isWhitelist : Int?){
        this.isWhitelist = isWhitelist
    }

    fun isWhitelist() : Int? = isWhitelist

    override fun toString(): String {
        return "{\n"+
                "    error: {\n"+
                error.toString() +
                "\n    }\n"+
                "    isWhitelist: $isWhitelist\n" +
                "    emailToken: $emailToken\n" +
                "}"
    }

}
