/*
 * Defines a GET call that lists a user's messages. buId and msisdn from the held Request fill the
 * path, changedSince is an optional request property, and the reply is bound to
 * GetUserMessageListResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetUserMessageListRestfulApi(
    request: Request
) : BaseRequest<GetUserMessageListRestfulApi.Request, GetUserMessageListResponse>(request) {

    override fun getResponseClass(): Class<GetUserMessageListResponse> {
        return GetUserMessageListResponse::class.java
    }

    override fun getPath(): String {
        // Here buId comes before the users segment, and both placeholders are filled from
        // getPathParams.
        return "/{buId}/users/{msisdn}/message"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when no request is held.
        val request = requestInternal ?: return null
        return HashMap<String, String>().apply {
            put("buId", request.buId)
            put("msisdn", request.msisdn)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    @Keep
    class Request() : BuIdAndMsisdnRequest() {
        /**
         * With NON_NULL, Jackson leaves changedSince out of the serialized request while it is
         * null, so the field appears only once a value is set.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    changedSince: $changedSince\n" +
                    "}"
        }
    }

}
