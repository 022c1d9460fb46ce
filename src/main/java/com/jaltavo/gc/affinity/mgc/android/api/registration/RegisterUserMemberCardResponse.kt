/*
 * Holds the member-card validation reply, which is the inherited error and a validity flag coded
 * as 1 or 0.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

/**
 * @see RegisterUserMemberCardRestfulApi
 */
@Keep
class RegisterUserMemberCardResponse : ApiResponse(){

    companion object {
        const val IS_MEMBER_CARD_VALID_YES = 1
        const val IS_MEMBER_CARD_VALID_NO = 0
    }

    /**
     * By default the property's accessors would compile to isMemberCardValid() and
     * setMemberCardValid(), the same signatures as the explicit functions below. JvmName avoids
     * that clash, and JsonProperty fixes the JSON key.
     */
    @field:JsonProperty("isMemberCardValid")
    @get:JvmName("getIsMemberCardValid")
    @set:JvmName("setIsMemberCardValid")
    var isMemberCardValid : Int? = null


    fun setMemberCardValid(isMemberCardValid : Int?) {
        this.isMemberCardValid = isMemberCardValid
    }

    fun isMemberCardValid(): Int? {
        return isMemberCardValid
    }

    override fun toString(): String {
        return "{\n"+
                "    error: {\n"+
                error.toString() +
                "\n    }\n"+
                "    isMemberCardValid: $isMemberCardValid\n}"
    }


}
