/*
 * Holds the reply to a resend-email request: the inherited error, an isMember flag coded as 1 or
 * 0, and an emailToken, laid out as text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

/**
 * @see ResendEmailCodeRestfulApi
 */
@Keep
class ResendEmailCodeResponse : ApiResponse(){

    companion object {
        const val IS_MEMBER_YES = 1
        const val IS_MEMBER_NO = 0
    }

    /**
     * JvmName renames the accessors to getIsMember and setIsMember. Without it they would compile
     * to isMember() and setMember() and clash with the explicit functions below.
     */
    @field:JsonProperty("isMember")
    @get:JvmName("getIsMember")
    @set:JvmName("setIsMember")
    var isMember : Int? = null

    var emailToken : String? = null

    fun setMember(isMember : Int?){
        this.isMember = isMember
    }

    fun isMember() : Int? = isMember


    override fun toString(): String {
        return "{\n"+
                "    error: {\n"+
                error.toString() +
                "\n    }\n"+
                "    isMember: $isMember\n" +
                "    emailToken: $emailToken\n" +
                "}"
    }


}
