/*
 * Holds the category list from the categories call and renders each category and its item codes,
 * together with the inherited error, as an indented text block.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Category

class GetCategoriesResponse_V_0_3_6 : ApiResponse() {

    var cateProdList: List<Category>? = null

    override fun toString(): String {
        val categoriesFormat = StringBuilder()
        if (cateProdList != null && cateProdList!!.isNotEmpty()) {
            for (category in cateProdList!!) {

                val codeListFormat = StringBuilder()
                // Codes are joined with a comma and a newline but nothing follows the last; for
                // codes a, b, c the counter reaches 1 and 2 with a separator, then 3 equals the
                // size, giving a,\nb,\nc.
                if (category.itemCodeList != null && !category.itemCodeList!!.isEmpty()) {
                    val expectedSize = category.itemCodeList!!.size
                    var previous = 0
                    for (itemCode in category.itemCodeList!!) {
                        if (++previous == expectedSize) {
                            codeListFormat.append(itemCode.toString())
                        } else {
                            codeListFormat.append(itemCode.toString()).append(",\n")
                        }
                    }
                }
                // A category with a null or empty code list still prints, with an empty
                // itemCodeList bracket.
                categoriesFormat.append("{").append("    id: ").append(category.id).append("    name: ").append(category.name)
                    .append("    description: ").append(category.description).append("    isValid: ").append(category.isValid)
                    .append("    status: ").append(category.status).append("    itemCodeList: [\n").append(codeListFormat).append("\n    ]\n }\n")
            }
        }
        return "{" +
                "\n    error: {\n" + error +
                "\n    }" +
                "\n    cateProdList: [\n" + categoriesFormat +
                "\n    ]\n}"
    }
}
