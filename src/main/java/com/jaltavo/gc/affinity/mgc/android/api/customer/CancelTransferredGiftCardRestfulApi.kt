/*
 * Builds the DELETE request that cancels a gift-card transfer addressed by buId, msisdn and card
 * number. The three path placeholders are filled from the Request held by BaseRequest, and
 * responses are read as a plain ApiResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.CancelTransferredGiftCardRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class CancelTransferredGiftCardRestfulApi(
    requestInternal: Request
) : BaseRequest<Request, ApiResponse>(requestInternal) {

    override fun getPath() = "/{buId}/customers/{msisdn}/giftCards/transfers/{cardNumber}"

    override fun getHttpMethod() = HttpMethod.DELETE

    /**
     * A null request yields null params. Otherwise each of the three placeholders gets its Request
     * field, so the keys must match the brace names in getPath.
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

    override fun getResponseClass() = ApiResponse::class.java

    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest() {
        /**
         * transferId is not a path parameter; here it appears only as a Request field and in
         * toString.
         */
        var transferId: String? = null

        override fun toString() =
            """
                {
                    buId: $buId
                    msisdn: $msisdn
                    cardNumber: $cardNumber
                    transferId: $transferId
                }
            """.trimIndent()
    }
}
