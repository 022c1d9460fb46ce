/*
 * Holds the result of a single gift-card lookup, alongside the inherited error. Balance and bonus
 * are BigDecimal, the two timestamps are Long values, and the state and transfer state are
 * single-letter codes.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import java.math.BigDecimal

class GetGiftCardByCardNumberResponse : ApiResponse() {
    var cardNumber: String? = null
    var token: String? = null

    var state: String? = null
    var transferState: String? = null

    var itemCode: String? = null
    var balance: BigDecimal? = null
    var expiryDate: Long? = null
    var lastTransactionTime: Long? = null
    var buId: String? = null
    var bonus: BigDecimal? = null
    var parentCard: String? = null

    companion object {
        /**
         * Both groups use "N", so a state value must be matched against the STATE_ constants and a
         * transferState value against the TRANSFER_STATE_ ones.
         */
        val STATE_NEW = "N"
        val STATE_USED = "U"
        val STATE_DELETED = "D"

        val TRANSFER_STATE_NOT_TRANSFERED = "N"
        val TRANSFER_STATE_BY_SENDING = "T"
    }

    /**
     * Builds multi-line debug text with the inherited error nested in its own block, placed before
     * the card fields.
     */
    override fun toString() =
        "{\n    error: {\n$error\n    }\n    cardNumber: $cardNumber\n    token: $token" +
            "\n    state: $state\n    transferState: $transferState\n    itemCode: $itemCode" +
            "\n    balance: $balance\n    expiryDate: $expiryDate\n    lastTransactionTime: $lastTransactionTime" +
            "\n    buId: $buId\n    bonus: $bonus\n    parentCard: $parentCard\n}"
}
