/*
 * Defines the POST call that confirms member info during activation. The held Request supplies
 * msisdn and accessId, which getPathParams maps onto the placeholders in getPath. getResponseClass
 * names ConfirmMemberInfoOfActivationResponse as the type the reply is read into.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmMemberInfoOfActivationRestfulApi(
    request: Request
) : BaseRequest<ConfirmMemberInfoOfActivationRestfulApi.Request, ConfirmMemberInfoOfActivationResponse>(request) {

    override fun getResponseClass(): Class<ConfirmMemberInfoOfActivationResponse> {
        return ConfirmMemberInfoOfActivationResponse::class.java
    }

    override fun getPath(): String {
        // Each {name} placeholder here needs an entry with the same key in getPathParams, here
        // msisdn and accessId.
        return "/users/{msisdn}/activateBu/{accessId}/memberInfo"
    }

    override fun getPathParams(): Map<String, String>? {
        // requestInternal is read once into a local so the null check also holds inside apply.
        val request = requestInternal ?: return null
        // Each call builds a new map, so a caller that changes the returned map does not affect
        // later calls.
        return HashMap<String, String>().apply {
            put("msisdn", request.msisdn)
            put("accessId", request.accessId)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request(): MsisdnAndAccessIdRequest() {
        /**
         * sponsorBU is not put in the path map; it is only a property of the request and starts as
         * null.
         */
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
