/*
 * Describes the GET request that finds stores for a product. Request carries buId, itemCode and an
 * optional changedSince, getPathParams fills the placeholders of getPath from it, and the response
 * is parsed as FindStoresResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndItemCodeRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class FindStoresRestfulApi(request: Request) : BaseRequest<FindStoresRestfulApi.Request, FindStoresResponse>(request) {

    override fun getResponseClass(): Class<FindStoresResponse> = FindStoresResponse::class.java

    @Keep
    class Request : BuIdAndItemCodeRequest() {

        /**
         * Jackson leaves this field out of the serialized request while it is null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n    buId: " + this.buId + "\n    itemCode: " + itemCode + "\n    changedSince: " + changedSince + "\n}"
        }
    }

    override fun getPath(): String = "/{buId}/products/{itemCode}/store"

    override fun getPathParams(): Map<String, String>? {
            // Without a request there are no path parameters; otherwise the keys match the {buId}
            // and {itemCode} placeholders exactly.
            val request = this.requestInternal ?: return null

            val pathVariables = HashMap<String, String>()
            pathVariables["buId"] = request.buId
            pathVariables["itemCode"] = request.itemCode

            return pathVariables
        }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET
}
