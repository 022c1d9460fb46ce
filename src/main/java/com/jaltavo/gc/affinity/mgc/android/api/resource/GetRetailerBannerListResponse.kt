/*
 * Holds the retailer banner images returned by the banner-list call, along with the inherited
 * error, and renders them as indented text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Image

class GetRetailerBannerListResponse : ApiResponse() {

    var images: List<Image>? = null

    override fun toString(): String {
        var imagesString = ""
        // Each banner line shows its id, sort and link. A null or empty list leaves only a blank
        // line inside the images block.
        images?.takeUnless { it.isNullOrEmpty() }?.forEach {
            imagesString += "{ id: ${it.id} sort: ${it.sort} link: ${it.link} }\n"
        }

        return "{\n" +
                "    error: {\n" + error + "\n" +
                "    }\n" +
                "    images: [\n" +
                "$imagesString\n" +
                "    ]\n" +
                "}"
    }

}
