/*
 * Holds the reply that says which key a sponsor needs for validation, as a numeric code, alongside
 * the inherited error.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

class GetSponsorValidationKeyResponse : ApiResponse(){

    companion object {
        /**
         * These are the codes for validationKey. Null or any other number matches none of them.
         */
        const val VALIDATION_KEY_EMAIL = 1
        const val VALIDATION_KEY_EMPLOYEE_ID = 2
        const val VALIDATION_KEY_ID_CARD_NUMBER = 3
    }

    var validationKey : Int? = null

    override fun toString(): String {
        return "{\n"+
                "    error: {\n"+
                error.toString() +
                "\n    }\n"+
                "    validationKey: "+validationKey+"\n"+
                "}"
    }


}
