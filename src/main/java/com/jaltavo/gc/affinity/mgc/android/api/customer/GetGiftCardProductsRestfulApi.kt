/*
 * Builds the GET request that lists gift-card products for the customer identified by buId and
 * msisdn, read back as GetGiftCardProductsResponse. Its Request has only the no-argument
 * constructor, so callers must set buId and msisdn themselves before the path can be filled.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardProductsRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetGiftCardProductsRestfulApi(
    requestInternal: Request
) : BaseRequest<Request, GetGiftCardProductsResponse>(requestInternal) {

    override fun getPath() = "/{buId}/customers/{msisdn}/products"

    override fun getHttpMethod() = HttpMethod.GET

    /**
     * Returns null with no request; otherwise only buId and msisdn are placeholders.
     */
    override fun getPathParams(): MutableMap<String, String>? {
        return requestInternal?.let {
            hashMapOf<String, String>().apply {
                put("buId", it.buId)
                put("msisdn", it.msisdn)
            }
        }
    }

    override fun getResponseClass() = GetGiftCardProductsResponse::class.java

    @Keep
    class Request : BuIdAndMsisdnRequest() {
        /**
         * changedSince is omitted from the JSON when null, so leaving it unset sends no such
         * field.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString() =
            """
                {
                    buId: $buId
                    msisdn: $msisdn
                    changedSince: $changedSince
                }
            """.trimIndent()
    }
}
