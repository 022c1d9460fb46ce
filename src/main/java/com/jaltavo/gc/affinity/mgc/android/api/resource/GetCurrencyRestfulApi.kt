/*
 * Describes a GET call to a fixed currency resource path, with the reply parsed as
 * GetCurrencyResponse. The path has no placeholders, so no path parameters are supplied.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetCurrencyRestfulApi
constructor(request: Request) : BaseRequest<GetCurrencyRestfulApi.Request, GetCurrencyResponse>(request) {

    override fun getResponseClass(): Class<GetCurrencyResponse> = GetCurrencyResponse::class.java

    override fun getPath(): String = "/resources/currency"

    override fun getPathParams(): Map<String, String>? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    // Request carries only buId, inherited from BuIdRequest, and toString renders it as a small
    // brace-delimited block.
    @Keep
    class Request : BuIdRequest() {
        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "}"
        }
    }
}
