/*
 * Defines a POST call under the login path that confirms member info. msisdn and accessId from the
 * held Request fill the two path placeholders, sponsorBU is an extra request property, and replies
 * are read as ConfirmMemberInfoResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmMemberInfoRestfulApi(
    request: Request
) : BaseRequest<ConfirmMemberInfoRestfulApi.Request, ConfirmMemberInfoResponse>(request) {

    override fun getResponseClass(): Class<ConfirmMemberInfoResponse> {
        return ConfirmMemberInfoResponse::class.java
    }

    override fun getPath(): String {
        // A fixed login segment comes before the placeholders, and the msisdn and accessId keys in
        // getPathParams must match them.
        return "/users/login/{msisdn}/{accessId}/memberInfo"
    }

    override fun getPathParams(): Map<String, String>? {
        // When no request is held, null is returned rather than an empty map.
        val request = requestInternal ?: return null
        return HashMap<String, String>().apply {
            put("msisdn", request.msisdn)
            put("accessId", request.accessId)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request() : MsisdnAndAccessIdRequest() {
        var sponsorBU: String? = null

        override fun toString(): String {
            return "{\n" +
                    "    msisdn: $msisdn\n" +
                    "    accessId: $accessId\n" +
                    "    sponsorBU: $sponsorBU\n" +
                    "}"
        }
    }

}
