package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndItemCodeRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class FindStoresRestfulApi(request: Request) : BaseRequest<FindStoresRestfulApi.Request, FindStoresResponse>(request) {

    override val responseType: Class<FindStoresResponse>
        get() = FindStoresResponse::class.java

    @Keep
    class Request : BuIdAndItemCodeRequest() {

        /**
         * Left out of the serialized request when null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n    buId: " + this.buId + "\n    itemCode: " + itemCode + "\n    changedSince: " + changedSince + "\n}"
        }
    }

    /**
     * The placeholders in braces must match the keys put in pathVariables.
     */
    override val path: String
        get() = "/{buId}/products/{itemCode}/store"

    override val pathVariables: Map<String, String>?
        get() {
            // Returns null instead of a map when no request is held.
            val request = this.requestInternal ?: return null

            val pathVariables = HashMap<String, String>()
            pathVariables["buId"] = request.buId
            // buId and itemCode fill the two path segments. Both keys are always present when a
            // request exists.
            pathVariables["itemCode"] = request.itemCode

            return pathVariables
        }

    override val httpMethod: HttpMethod
        get() = HttpMethod.GET
}
