/*
 * Holds system parameters sent by the server: a member-card flag, a web portal URL, an SMS digit
 * count and a default PSP id. It also holds the inherited error and renders most of these as text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

@Keep
class GetSystemParametersResponse : ApiResponse() {

    @JsonProperty("")
    var isMemberCard: Int? = null

    var webPortalUrl: String? = null

    var smsDigits: Int? = null

    var defaultPspId: String? = null

    /**
     * Kotlin names the property's own accessors isMemberCard and setMemberCard. These functions
     * add getIsMemberCard and setIsMemberCard alongside them without a JVM signature clash.
     */
    fun getIsMemberCard(): Int? = isMemberCard

    fun setIsMemberCard(isMemberCard: Int?) {
        this.isMemberCard = isMemberCard
    }

    /**
     * defaultPspId is not part of this text.
     */
    override fun toString(): String {
        return "{\n" +
                "    error: {\n" + error + "\n" +
                "    }\n" +
                "    isMemberCard: " + isMemberCard + "\n" +
                "    webPortalUrl: " + webPortalUrl + "\n" +
                "    smsDigits: " + smsDigits + "\n" +
                "}"
    }

    /**
     * Flag values for isMemberCard are 0 for no and 1 for yes; null or any other number matches
     * neither constant.
     */
    companion object {

        const val IS_MEMBER_CARD_NO = 0

        const val IS_MEMBER_CARD_YES = 1
    }
}
