/*
 * Holds the reply of a gift card transfer, made of a sending name, URL, image URL, description, a
 * balance and the transfer tokens, plus the inherited error, and formats them as debug text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import java.math.BigDecimal

class TransferGiftCardResponse : ApiResponse() {
    var sendingName: String? = null
    var sendingUrl: String? = null
    var sendingImageUrl: String? = null
    var sendingDescription: String? = null
    /**
     * Printed through BigDecimal.toString, so very large or very small values may appear in
     * exponent notation.
     */
    var balance: BigDecimal? = null
    /**
     * Null when absent; toString treats null and empty the same, producing an empty token line.
     */
    var transferTokens: Array<String>? = null

    override fun toString(): String {
        var transferTokensString = ""

        if (this.transferTokens != null && this.transferTokens!!.isNotEmpty()) {
            val lastIndex = this.transferTokens!!.size - 1

            for (i in this.transferTokens!!.indices) {
                val token: String = this.transferTokens!![i]

                // Tokens are joined with a comma and a space, with none after the last one: tokens
                // [x, y] print as x, y, and a single token is printed alone.
                transferTokensString += if (i == lastIndex)
                    token
                else
                    "$token, "
            }
        }

        return "{\n" +
                "    error: {\n" +
                "${error}\n" +
                "    }\n" +
                "    sendingName: ${sendingName}$\n" +
                "    sendingUrl: ${sendingUrl}$\n" +
                "    sendingImageUrl: ${sendingImageUrl}$\n" +
                "    sendingDescription: ${sendingDescription}$\n" +
                "    balance: $balance$\n" +
                "    transferTokens: [\n" +
                "${transferTokensString}\n" +
                "    ]\n" +
                "}"
    }
}
