/*
 * Holds the product catalogue returned for a customer and renders it as debug text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Product

class GetGiftCardProductsResponse : ApiResponse() {
    var products: List<Product>? = null

    override fun toString(): String {
        // A null list and an empty list both give an empty body; otherwise each product becomes
        // one line ending in a newline. reloadAmtList gets ", " after every item except the last.
        // For example, [5, 10, 20] becomes "5, 10, 20", and a null list becomes an empty string.
        val s = products?.let { it ->
            if (it.isNotEmpty()) it.map { p ->
                val s =
                    p.reloadAmtList?.let { l -> l.mapIndexed { i, v -> if (i + 1 == l.size) v else "$v, " }.joinToString("") }
                        ?: ""

                "{ itemCode: ${p.itemCode} name: ${p.name} isFixedValue: ${p.isFixedValue}" +
                    " transferMode: ${p.transferMode} category: ${p.category} currency: ${p.currency}" +
                    " imageUrl: ${p.imageUrl} termsAndConditions: ${p.termsAndConditions}" +
                    " productInstructions: ${p.productInstructions} backImageUrl: ${p.backImageUrl}" +
                    " hashTag: ${p.hashTag} isRedeemable: ${p.isRedeemable} isReloadable: ${p.isReloadable}" +
                    " isRefundable: ${p.isRefundable} is:${p.isRoundingBonus} redeemType: ${p.redeemType}" +
                    " reloadMinAmt: ${p.reloadMinAmt} reloadMaxAmt: ${p.reloadMaxAmt}" +
                    " reloadAmtInterval: ${p.reloadAmtInterval} reloadAmtList: [ $s ] }\n"
            }.joinToString("") else ""
        } ?: ""

        // The product lines go between the brackets, and the inherited error is wrapped in its own
        // block above them.
        return "{\n    error: {\n$error\n    }\n    products: [\n$s\n    ]\n}"
    }
}
