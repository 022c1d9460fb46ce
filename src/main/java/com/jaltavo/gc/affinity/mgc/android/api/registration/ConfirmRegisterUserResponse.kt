/*
 * Holds the reply to the registration confirmation: the inherited error, a whitelist flag coded as
 * 1 or 0, and an optional list of sponsors. The class is open, so it can be extended, and toString
 * lays out all three fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor

/**
 * @see ConfirmRegisterUserRestfulApi
 */
@Keep
open class ConfirmRegisterUserResponse : ApiResponse() {

    companion object {
        /**
         * These are the values expected in isWhitelist. Null or any other number matches neither.
         */
        const val IS_WHITELISTED_YES =  1
        const val IS_WHITELISTED_NO =  0
    }

    /**
     * A Kotlin property named isWhitelist would compile to accessors isWhitelist() and
     * setWhitelist(), which would clash with the explicit functions below. JvmName renames them to
     * getIsWhitelist and setIsWhitelist, and JsonProperty on the field keeps the JSON key as
     * isWhitelist.
     */
    @field:JsonProperty("isWhitelist")
    @get:JvmName("getIsWhitelist")
    @set:JvmName("setIsWhitelist")
    var isWhitelist : Int? = null

    var sponsors : List<Sponsor>? = null

    fun setWhitelist(isWhitelist : Int?) {
        this.isWhitelist = isWhitelist
    }

    fun isWhitelist() : Int? {
        return isWhitelist
    }

    override fun toString(): String {
        var sponsorsString = ""
        if(sponsors != null){
            if(sponsors!!.isNotEmpty()){
                for (sponsor in sponsors!!) {
                    sponsorsString += "{ buName: ${sponsor.buName}" +
                            " buId: ${sponsor.buId}" +
                            " logoImgUrl: ${sponsor.logoImgUrl}" +
                            " themeUrl: ${sponsor.themeUrl}" +
                            " isProfileVisible: ${sponsor.isProfileVisible} }\n"
                }
            }
        }
        return "{\n"+
                "    error: {\n"+
                error.toString() +
                "\n    }\n"+
                "    isWhitelist: "+isWhitelist+"\n"+
                "    sponsors: [\n"+
                sponsorsString +
                "\n    ]\n" +
                "}"
    }


}
