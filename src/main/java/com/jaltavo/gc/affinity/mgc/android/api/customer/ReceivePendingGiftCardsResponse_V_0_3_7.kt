/*
 * Holds the card numbers and tokens of pending gift cards received by a customer, plus the
 * inherited error, and prints them as one braced line per card. ReceivePendingGiftCardsRestfulApi
 * names it as its response type.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard

class ReceivePendingGiftCardsResponse_V_0_3_7 : ApiResponse() {
    /**
     * A null or empty list leaves the printed cardNumbers block holding only a blank line.
     */
    var cardNumbers: List<ReceivedPendingGiftCard>? = null

    override fun toString(): String {
        var giftCardsString = ""

        if (this.cardNumbers != null && !this.cardNumbers!!.isEmpty()) {
            for (giftCard in this.cardNumbers!!) {
                giftCardsString += "{ " +
                        "cardNumber: ${giftCard.cardNumber} " +
                        "token: ${giftCard.token} " +
                        "}\n"
            }
        }

        return "{\n" +
                "    error: {\n" +
                "${error}\n" +
                "    }\n" +
                "    cardNumbers: [\n" +
                "${giftCardsString}\n" +
                "    ]\n" +
                "}"
    }
}
