/*
 * Builds the card-state change. BaseRequest holds the Request, and this class gives the path
 * template, PUT and placeholder values taken from that Request. The answer is parsed as the base
 * ApiResponse, with no extra fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * PUT to change the state of one of the customer's gift cards (for example "U" once a coupon is
 * used); all three path placeholders come from the request.
 */
class UpdateCardState(request: Request) : BaseRequest<UpdateCardState.Request, ApiResponse>(request) {

    override fun getResponseClass(): Class<ApiResponse> = ApiResponse::class.java

    override fun getPath(): String = "/{buId}/customers/{msisdn}/giftCards/{cardNumber}/state"

    /**
     * Returns null without a request. For example, buId "B1", msisdn "0912" and card "C7" give
     * /B1/customers/0912/giftCards/C7/state.
     */
    override fun getPathParams(): Map<String, String>? {
        val request = requestInternal ?: return null
        val retval = HashMap<String, String>()
        retval["buId"] = request.buId
        retval["msisdn"] = request.msisdn
        retval["cardNumber"] = request.cardNumber
        return retval
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.PUT

    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest() {
        /**
         * The new state code, sent with the request; GiftCard.state documents the codes N, U and
         * D.
         */
        var status: String? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    cardNumber: $cardNumber\n" +
                    "    status: $status\n" +
                    "}"
        }
    }
}
