/*
 * Describes a GET call for retailer banners under one business unit. getPathParams fills the
 * path's {buId} placeholder from the request. The reply is parsed as
 * GetRetailerBannerListResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndItemCodeRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.util.HashMap

class GetRetailerBannerListRestfulApi
constructor(request: Request) : BaseRequest<GetRetailerBannerListRestfulApi.Request, GetRetailerBannerListResponse>(request) {

    override fun getResponseClass(): Class<GetRetailerBannerListResponse> = GetRetailerBannerListResponse::class.java

    override fun getPath(): String = "/{buId}//resources/retailerBanner"

    // The request is read back from requestInternal. If it is not this Request type, the method
    // returns null instead of a map, so no placeholder value is supplied.
    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        with(requestInternal as? Request ?: return null) {
            // Only buId is a path parameter; itemCode and changedSince are not placed in the path.
            resultMap["buId"] = buId
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    @Keep
    class Request : BuIdAndItemCodeRequest() {

        /**
         * changedSince is left out of the serialized request whenever it is null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "    itemCode: " + itemCode + "\n" +
                    "    changedSince: " + changedSince + "\n" +
                    "}"
        }
    }
}
