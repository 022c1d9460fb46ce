/*
 * Describes a GET call that fetches the transaction history of one gift card, identified by buId,
 * msisdn and card number, and parses the reply as GetGiftCardTransactionsResponse. The nested
 * Request carries the three identifiers and an optional changedSince, and getPathParams copies the
 * identifiers into the path placeholders.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetGiftCardTransactionsByCardNumberRestfulApi(request: Request) : BaseRequest<GetGiftCardTransactionsByCardNumberRestfulApi.Request, GetGiftCardTransactionsResponse>(request) {
    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest() {
        /**
         * Jackson's NON_NULL rule leaves this field out of serialized output while it is null, so
         * an unset value sends no changedSince key at all.
         */
        @field:JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    cardNumber: $cardNumber\n" +
                    "    changedSince: $changedSince\n" +
                    "}"
        }
    }

    override fun getResponseClass(): Class<GetGiftCardTransactionsResponse> = GetGiftCardTransactionsResponse::class.java

    override fun getPath(): String = "/{buId}/customers/{msisdn}/transactions/{cardNumber}"

    /**
     * Returns null when no request is held; otherwise the map keys equal the three brace names in
     * getPath, e.g. buId B, msisdn M and card C fill /B/customers/M/transactions/C.
     */
    override fun getPathParams(): Map<String, String>? {
        if (this.request == null)
            return null
        val retval = HashMap<String, String>()
        retval["buId"] = this.request!!.getBuId()
        retval["msisdn"] = this.request!!.getMsisdn()
        retval["cardNumber"] = this.request!!.getCardNumber()
        return retval
    }

    override fun getHttpMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
