/*
 * Holds the image list returned by the image-list call together with the inherited error, and
 * renders both as indented text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Image

class GetImageListResponse : ApiResponse() {

    var images: List<Image>? = null

    override fun toString(): String {
        // Each image adds one line showing only its id. A null or empty list leaves the images
        // block holding just a blank line.
        var imagesString = ""
        images?.takeUnless { it.isNullOrEmpty() }?.forEach {
            imagesString += "{ id: ${it.id} }\n"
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
