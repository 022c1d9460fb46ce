/*
 * Describes a GET call to the image resource path that yields GetImageListResponse. It needs no
 * path parameters. Unlike the other requests here, Request extends no base class and carries only
 * an optional changedSince value.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetImageListRestfulApi
constructor(request: Request) : BaseRequest<GetImageListRestfulApi.Request, GetImageListResponse>(request) {

    override fun getResponseClass(): Class<GetImageListResponse> = GetImageListResponse::class.java

    override fun getPath(): String = "/resources/images"

    override fun getPathParams(): Map<String, String>? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    @Keep
    class Request {
        /**
         * With NON_NULL, an unset changedSince is omitted from the serialized request instead of
         * being sent as null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n" +
                    "    changedSince: " + changedSince + "$\n" +
                    "}"
        }
    }
}
