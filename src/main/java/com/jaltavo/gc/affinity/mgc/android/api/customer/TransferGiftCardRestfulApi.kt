/*
 * Builds a card-transfer call. BaseRequest holds the Request, and this class supplies the path
 * template, POST and the three path values read from that same Request. It names
 * TransferGiftCardResponse as the class the answer is parsed into. Since the call is not a GET,
 * the Request object is sent as form parameters.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.TransferGiftCardRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.math.BigDecimal

/**
 * POST of a card transfer to a friend; the answer (TransferGiftCardResponse) carries the text and link
 * the sender shares with the receiver.
 */
class TransferGiftCardRestfulApi(
    requestInternal: Request
) : BaseRequest<Request, TransferGiftCardResponse>(requestInternal) {

    override fun getPath() = "/{buId}/customers/{msisdn}/giftCards/transfers/{cardNumber}"

    override fun getHttpMethod() = HttpMethod.POST

    /**
     * Returns null when no request is set. Otherwise it builds a new map on each call, with keys
     * matching the three placeholders of getPath. For example, buId "B1", msisdn "0912" and
     * cardNumber "C7" give /B1/customers/0912/giftCards/transfers/C7.
     */
    override fun getPathParams(): MutableMap<String, String>? {
        return requestInternal?.let {
            hashMapOf<String, String>().apply {
                put("buId", it.buId)
                put("msisdn", it.msisdn)
                put("cardNumber", it.cardNumber)
            }
        }
    }

    override fun getResponseClass() = TransferGiftCardResponse::class.java

    /**
     * Kept from shrinking and renaming, so the field names that become parameter names survive
     * minification.
     */
    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest() {
        /**
         * An exact decimal, so the amount sent keeps its scale without binary rounding.
         */
        var amount: BigDecimal? = null
        /** How the receiver is told: "mobile", "token", "qrcode", "line", "whatsapp". */
        var approach: String? = null
        var beneficiary: String? = null
        var message: String? = null
        var mediaType: String? = null
        var mediaUrl: String? = null
        var senderName: String? = null

        /**
         * For logging only; trimIndent strips the shared indentation, and unset fields print as
         * null.
         */
        override fun toString() =
            """
                {
                    buId: $buId
                    msisdn: $msisdn
                    cardNumber: $cardNumber
                    amount: $amount
                    approach: $approach
                    beneficiary: $beneficiary
                    message: $message
                    mediaType: $mediaType
                    mediaUrl: $mediaUrl
                    senderName: $senderName
                }
            """.trimIndent()
    }
}
