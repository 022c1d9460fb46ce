package com.jaltavo.gc.affinity.mgc.android.api.model

import java.math.BigDecimal

/**
 * A gift card sent to the user that the server handed over on a pending-cards claim, with the
 * sender's message and attachment.
 */
class ReceivedPendingGiftCard {
    var cardNumber: String? = null
    var token: String? = null
    /**
     * An exact decimal, like GiftCard.balance, so nothing is rounded on the way in.
     */
    var amount: BigDecimal? = null
    var message: String? = null
    var mediaType: String? = null
    var mediaUrl: String? = null
    var retailerName: String? = null
}
