/*
 * Holds the reply to a login confirmation: an isBlocked code matching the companion's 0 and 1
 * constants and a list of sponsors, all rendered by toString with the inherited error.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor

@Keep
class ConfirmLoginResponse: ApiResponse() {
    @JsonProperty("isBlocked")
    var isBlocked: Int? = null

    var sponsors: List<Sponsor>? = null

    /**
     * Adds get/set-prefixed accessors beside Kotlin's own isBlocked() and setBlocked().
     */
    fun getIsBlocked(): Int? {
        return isBlocked
    }

    fun setIsBlocked(isBlocked: Int?) {
        this.isBlocked = isBlocked
    }

    override fun toString(): String {
        var sponsorsString = ""

        // Null or empty sponsors give an empty string; otherwise one line per sponsor with buId,
        // buName, logoImgUrl and themeUrl, e.g. two sponsors yield two lines plus a blank line
        // before the closing bracket.
        sponsors?.let {
            if (!it.isEmpty()) {
                for (sponsor in it) {
                    sponsorsString += "{ " +
                            "buId: ${sponsor.buId} " +
                            "buName: ${sponsor.buName} " +
                            "logoImgUrl: ${sponsor.logoImgUrl} " +
                            "themeUrl: ${sponsor.themeUrl} " +
                            "}\n"
                }
            }
        }

        return "{\n" +
                "    error: {\n" +
                "$error\n    }\n" +
                "    isBlocked: $isBlocked\n" +
                "    sponsors: [\n" +
                "$sponsorsString\n" +
                "    ]\n" +
                "}"
    }

    companion object {
        const val IS_BLOCKED_NO = 0
        const val IS_BLOCKED_YES = 1
    }

}
