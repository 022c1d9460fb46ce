/*
 * Describes the GET request for product categories keyed by buId and msisdn. Request carries both
 * plus an optional changedSince, getPathParams fills the placeholders of getPath, and the response
 * is parsed as GetCategoriesResponse_V_0_3_6.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetCategoriesRestfulApi(request: Request) :
        BaseRequest<GetCategoriesRestfulApi.Request, GetCategoriesResponse_V_0_3_6>(request) {

    override fun getResponseClass(): Class<GetCategoriesResponse_V_0_3_6> = GetCategoriesResponse_V_0_3_6::class.java

    @Keep
    class Request : BuIdAndMsisdnRequest() {

        /**
         * Jackson leaves this field out of the serialized request while it is null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n    buId: " + this.buId + "\n    msisdn: " + msisdn + "\n    changedSince: " + changedSince + "\n}"
        }
    }

    override fun getPath(): String = "/{buId}/products/{msisdn}/categories"

    override fun getPathParams(): Map<String, String>? {
            // Returns null when no request is set; otherwise the keys mirror the {buId} and
            // {msisdn} placeholders, so renaming a placeholder needs a matching key here.
            val request = this.requestInternal ?: return null

            val pathVariables = HashMap<String, String>()
            pathVariables["buId"] = request.buId
            pathVariables["msisdn"] = request.msisdn

            return pathVariables
        }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET
}
