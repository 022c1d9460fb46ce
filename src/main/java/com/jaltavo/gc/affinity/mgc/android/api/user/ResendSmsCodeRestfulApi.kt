/*
 * Defines a GET call that resends an SMS code. msisdn and accessId from the held Request fill the
 * path, and the reply is bound to ResendSmsCodeResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ResendSmsCodeRestfulApi(
    request: Request
) : BaseRequest<ResendSmsCodeRestfulApi.Request, ResendSmsCodeResponse>(request) {

    override fun getResponseClass(): Class<ResendSmsCodeResponse> {
        return ResendSmsCodeResponse::class.java
    }

    override fun getPath(): String {
        // Both placeholders need matching keys in getPathParams.
        return "/users/{msisdn}/{accessId}/resend"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when no request is held.
        val request = requestInternal ?: return null
        return HashMap<String, String>().apply {
            put("msisdn", request.msisdn)
            put("accessId", request.accessId)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    @Keep
    class Request() : MsisdnAndAccessIdRequest()

}
