/*
 * Describes a GET call that lists a customer's gift cards at /{buId}/customers/{msisdn}/giftCards
 * and parses the reply as GetGiftCardsResponse. The caller fills buId and msisdn on the nested
 * Request, which getPathParams copies into the path, and may also set changedSince.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetGiftCardsRestfulApi(request: Request) : BaseRequest<GetGiftCardsRestfulApi.Request, GetGiftCardsResponse>(request) {
    @Keep
    class Request : BuIdAndMsisdnRequest() {
        /**
         * Omitted by Jackson while null, so leaving it unset sends no changedSince entry.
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

    override fun getResponseClass(): Class<GetGiftCardsResponse> = GetGiftCardsResponse::class.java

    override fun getPath(): String = "/{buId}/customers/{msisdn}/giftCards"

    /**
     * Returns null when there is no request; the keys buId and msisdn must keep matching the brace
     * names in getPath.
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
