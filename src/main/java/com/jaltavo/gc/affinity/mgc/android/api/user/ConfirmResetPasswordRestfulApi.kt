/*
 * Declares the POST call that confirms a password reset. msisdn and resetId from the held Request
 * become the path placeholders, and confirmedToken is carried as a request property. The reply is
 * read as a plain ApiResponse with no extra fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndResetIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmResetPasswordRestfulApi(
    request: Request
) : BaseRequest<ConfirmResetPasswordRestfulApi.Request, ApiResponse>(request) {

    override fun getResponseClass(): Class<ApiResponse> {
        return ApiResponse::class.java
    }

    override fun getPath(): String {
        // The placeholders msisdn and resetId must match the keys filled in getPathParams.
        return "/users/{msisdn}/{resetId}/confirmResetPwd"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when no request is held; otherwise it builds a new two-entry map.
        val request = requestInternal ?: return null
        return HashMap<String, String>().apply {
            put("msisdn", request.msisdn)
            put("resetId", request.resetId)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request() : MsisdnAndResetIdRequest() {
        /**
         * confirmedToken starts as null and is not part of the path.
         */
        var confirmedToken: String? = null

        override fun toString(): String {
            return "{\n" +
                    "    msisdn: $msisdn\n" +
                    "    resetId: $resetId\n" +
                    "    confirmedToken: $confirmedToken\n" +
                    "}"
        }
    }

}
