/*
 * Decoded reply for the products-by-category call: ApiResponse's error plus an array of
 * CategoryProduct entries, with toString giving a bracketed multi-line dump.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.CategoryProduct

class GetProductsByCategoryResponse_V_0_3_5 : ApiResponse() {

    var itemCodeList: Array<CategoryProduct>? = null

    override fun toString(): String {
        var itemCodeListStr = ""
        val itemCodeList = this.itemCodeList
        // Each entry's own toString is followed by a comma and a line break, except the last; a
        // null or empty array leaves an empty line between the brackets.
        if (itemCodeList != null && itemCodeList.isNotEmpty()) {
            val totalListCount = itemCodeList.size
            var currentIndex = 0
            for (itemCode in itemCodeList) {
                currentIndex++
                itemCodeListStr += if (currentIndex == totalListCount) {
                    itemCode.toString()
                } else {
                    itemCode.toString() + ",\n"
                }
            }
        }

        return "{\n" +
                "    error: {\n" +
                error.toString() + "\n" +
                "    }\n" +
                "    itemCodeList: [\n" +
                "$itemCodeListStr\n" +
                "    ]\n" +
                "}"
    }

}
