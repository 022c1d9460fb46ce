/*
 * Holds the gift cards returned for a customer along with the inherited error, and formats them as
 * indented text for logging. GetGiftCardsRestfulApi names it as its response type.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.GiftCard

/**
 * Unknown JSON fields in the reply are skipped instead of failing deserialization, so extra server
 * fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetGiftCardsResponse : ApiResponse() {
    /**
     * Null when absent from the reply; toString checks size > 0, so null and empty both print an
     * empty list.
     */
    var giftCards: List<GiftCard>? = null

    override fun toString(): String {
        var giftCardsString = ""

        // Each card yields one braced line of its fields, in list order, each ending in a newline.
        if (this.giftCards != null && this.giftCards!!.size > 0) {
            for (giftCard in this.giftCards!!) {
                giftCardsString += "{ " +
                        "cardNumber: ${giftCard.cardNumber} " +
                        "token: ${giftCard.token} " +
                        "state: ${giftCard.state} " +
                        "transferState: ${giftCard.transferState} " +
                        "itemCode: ${giftCard.itemCode} " +
                        "balance: ${giftCard.balance} " +
                        "expiryDate: ${giftCard.expiryDate} " +
                        "lastTransactionTime: ${giftCard.lastTransactionTime} " +
                        "buId: ${giftCard.buId} " +
                        "bonus: ${giftCard.bonus} " +
                        "parentCard: ${giftCard.parentCard} " +
                        "}\n"
            }
        }

        // Because each card line already ends in a newline, the extra newline before the closing
        // bracket leaves one blank line, even when the list is empty.
        return "{\n" +
                "    error: {\n" +
                "${error}\n" +
                "    }\n" +
                "    giftCards: [\n" +
                "${giftCardsString}\n" +
                "    ]\n" +
                "}"
    }
}
