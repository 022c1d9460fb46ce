/*
 * Holds the reply to the email-confirmation call, which is the inherited error and an optional
 * list of sponsors, laid out as text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor

/**
 * @see ConfirmRegisterUserEmailRestfulApi
 */
class ConfirmRegisterUserEmailResponse : ApiResponse() {

    var sponsors : List<Sponsor>? = null

    override fun toString(): String {
        var sponsorsString = ""
        if(sponsors != null){
            if(sponsors!!.isNotEmpty()){
                for (sponsor in sponsors!!) {
                    // Each sponsor becomes one brace-wrapped line ending in a newline, so two
                    // sponsors give two lines before the closing bracket. A null or empty list
                    // leaves only the brackets.
                    sponsorsString += "{ buId: ${sponsor.buId}" +
                            " buName: ${sponsor.buName}" +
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
                "    sponsors: [\n"+
                sponsorsString +
                "\n    ]\n" +
                "}"
    }


}
