/*
 * Describes a POST that registers an FCM token and preferred locale for a user. The business-unit
 * id and msisdn taken from the request fill the two path placeholders, and the reply is a plain
 * ApiResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Set FCM Token for the user
 */
class SetFcmTokenRestfulApi(request: Request) : BaseRequest<SetFcmTokenRestfulApi.Request, ApiResponse>(request) {

    public override fun getResponseClass(): Class<ApiResponse> = ApiResponse::class.java

    public override fun getPath(): String = "/{buId}/users/{msisdn}/fcm/setToken"

    /**
     * Returns null when no request is held; otherwise buId and msisdn are read from the request
     * itself, not from the stored profile.
     */
    override fun getPathParams(): Map<String, String>? {
        val request = requestInternal
        if (request != null) {
            val pathParams = HashMap<String, String>()
            pathParams["buId"] = request.buId
            pathParams["msisdn"] = request.msisdn
            return pathParams
        }
        return null
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : BuIdAndMsisdnRequest() {
        var token: String? = null
        var preferredLocale: String? = null

        /**
         * Unlike the password requests, the token is printed unmasked.
         */
        override fun toString(): String = """{
    buId: $buId
    msisdn: $msisdn
    token: $token
    preferredLocale: $preferredLocale
}"""
    }
}
