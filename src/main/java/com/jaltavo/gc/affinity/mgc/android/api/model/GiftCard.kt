package com.jaltavo.gc.affinity.mgc.android.api.model

import java.math.BigDecimal

/**
 * One gift card of the customer as the server lists it. Times are epoch milliseconds, amounts are
 * exact decimals.
 */
class GiftCard {
    var cardNumber: String? = null
    var token: String? = null

    /** "N" new, "U" used, "D" deleted. */
    var state: String? = null

    /** "N" not transferred, "T" being sent. */
    var transferState: String? = null
    var itemCode: String? = null
    /**
     * BigDecimal keeps cents exact; compare with compareTo, because equals also checks scale (1.0
     * is not equal to 1.00).
     */
    var balance: BigDecimal? = null
    /**
     * A boxed Long, so a missing value stays null instead of 0.
     */
    var expiryDate: Long? = null
    var lastTransactionTime: Long? = null
    var buId: String? = null
    var bonus: BigDecimal? = null
    var parentCard: String? = null

    override fun toString(): String {
        return "{ cardNumber: $cardNumber token: $token state: $state transferState: $transferState " +
                "itemCode: $itemCode balance: $balance expiryDate: $expiryDate " +
                "lastTransactionTime: $lastTransactionTime buId: $buId bonus: $bonus parentCard: $parentCard }"
    }
}
