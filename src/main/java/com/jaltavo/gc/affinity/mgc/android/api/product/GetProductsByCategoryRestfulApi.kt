/*
 * Describes the GET request that lists products by category for a buId and msisdn, with the reply
 * decoded as GetProductsByCategoryResponse_V_0_3_5. Both values go into the path. Request adds
 * categoryId and an optional changedSince to the inherited buId and msisdn.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetProductsByCategoryRestfulApi(request: Request) : BaseRequest<GetProductsByCategoryRestfulApi.Request, GetProductsByCategoryResponse_V_0_3_5>(request) {

    override fun getResponseClass() = GetProductsByCategoryResponse_V_0_3_5::class.java

    override fun getPath(): String {
        return "/{buId}/products/{msisdn}/categories/products"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when there is no request; the keys match the {buId} and {msisdn}
        // placeholders in getPath().
        return requestInternal?.run {
            hashMapOf("buId" to buId, "msisdn" to msisdn)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    @Keep
    class Request : BuIdAndMsisdnRequest() {

        /**
         * Not part of the path, and unlike changedSince it has no NON_NULL annotation of its own.
         */
        var categoryId: Int? = null

        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    categoryId: $categoryId\n" +
                    "    changedSince: $changedSince\n" +
                    "}"
        }

    }

}
