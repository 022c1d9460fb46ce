/*
 * Defines a POST call to the merge path. The held Request carries buId, msisdn, oldMemberId and
 * newMsisdn, and the reply is read as a plain ApiResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class MergeZendeskMemberRequestApi(
    request: Request
) : BaseRequest<MergeZendeskMemberRequestApi.Request, ApiResponse>(request) {

    override fun getResponseClass(): Class<ApiResponse> {
        return ApiResponse::class.java
    }

    override fun getPath(): String {
        return "/zendesk/merge"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when no request is held; otherwise it fills the buId and msisdn keys, the
        // same keys the profile and message calls use.
        val request = requestInternal ?: return null
        return HashMap<String, String>().apply {
            put("buId", request.buId)
            put("msisdn", request.msisdn)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request() : BuIdAndMsisdnRequest() {
        /**
         * oldMemberId and newMsisdn start as null, and neither is put in the path map.
         */
        var oldMemberId: String? = null

        var newMsisdn: String? = null

        /**
         * Prints buId, oldMemberId, msisdn and newMsisdn in that order, which differs from the
         * order in which the fields are declared.
         */
        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    oldMemberId: $oldMemberId\n" +
                    "    msisdn: $msisdn\n" +
                    "    newMsisdn: $newMsisdn\n" +
                    "}"
        }
    }

}
