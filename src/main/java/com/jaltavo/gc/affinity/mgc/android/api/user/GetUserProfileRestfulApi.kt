/*
 * Defines a GET call for a user's profile. The held Request needs only buId and msisdn, which fill
 * the path placeholders, and the reply is read as GetUserProfileResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetUserProfileRestfulApi(
    request: Request
) : BaseRequest<GetUserProfileRestfulApi.Request, GetUserProfileResponse>(request) {

    override fun getResponseClass(): Class<GetUserProfileResponse> {
        return GetUserProfileResponse::class.java
    }

    override fun getPath(): String {
        return "/{buId}/users/{msisdn}/profile"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when no request is held; otherwise a new map with the buId and msisdn keys
        // named in getPath.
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
    class Request() : BuIdAndMsisdnRequest()

}
