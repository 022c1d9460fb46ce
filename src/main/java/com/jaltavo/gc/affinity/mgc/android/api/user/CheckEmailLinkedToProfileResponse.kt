/*
 * Holds the reply listing the sponsors tied to an email, each with buId, buName, logo and theme
 * URLs and an isLinkedToEmail flag, and renders them with the inherited error in toString.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor

class CheckEmailLinkedToProfileResponse: ApiResponse() {
    var sponsors: List<Sponsor>? = null

    override fun toString(): String {
        var sponsorsString = ""

        // A null or empty list leaves sponsorsString empty, so the brackets enclose just a blank
        // line; two sponsors give two one-line entries followed by that extra newline.
        sponsors?.let {
            if (!it.isEmpty()) {
                for (sponsor in it) {
                    sponsorsString += "{ " +
                            "buId: ${sponsor.buId} " +
                            "buName: ${sponsor.buName} " +
                            "logoImgUrl: ${sponsor.logoImgUrl} " +
                            "themeUrl: ${sponsor.themeUrl} " +
                            "isLinkedToEmail: ${sponsor.isLinkedToEmail} " +
                            "}\n"
                }
            }
        }

        return "{\n" +
                "    error: {\n" +
                "$error\n" +
                "    }\n" +
                "    sponsors: [\n" +
                "$sponsorsString\n" +
                "    ]\n" +
                "}"
    }
}
