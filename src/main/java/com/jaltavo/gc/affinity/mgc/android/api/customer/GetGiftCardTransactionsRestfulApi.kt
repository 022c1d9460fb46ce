/*
 * Describes a GET call listing the transactions of all of a customer's gift cards for one buId and
 * msisdn, parsed into the same GetGiftCardTransactionsResponse as the single-card call. Unlike
 * that call, no card number goes into the path.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetGiftCardTransactionsRestfulApi(request: Request) : BaseRequest<GetGiftCardTransactionsRestfulApi.Request, GetGiftCardTransactionsResponse>(request) {
    @Keep
    class Request : BuIdAndMsisdnRequest() {
        /**
         * With Jackson's NON_NULL rule, changedSince is omitted from serialized output until a
         * value is set.
         */
        @field:JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    changedSince: $changedSince\n" +
                    "}"
        }
    }

    override fun getResponseClass(): Class<GetGiftCardTransactionsResponse> = GetGiftCardTransactionsResponse::class.java

    override fun getPath(): String = "/{buId}/customers/{msisdn}/transactions"

    /**
     * Returns null when no request is held; otherwise exactly the two keys named in the path
     * template, e.g. buId B and msisdn M give /B/customers/M/transactions.
     */
    override fun getPathParams(): Map<String, String>? {
        if (this.request == null)
            return null
        val retval = HashMap<String, String>()
        retval["buId"] = this.request!!.getBuId()
        retval["msisdn"] = this.request!!.getMsisdn()
        return retval
    }

    override fun getHttpMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
