/*
 * Describes a PUT that changes a user's password. The request supplies the business-unit id and
 * msisdn for the path and the current and new passwords for the body.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Submit password update request for the user
 */
class UpdateUserPasswordRestfulApi(request: Request) : BaseRequest<UpdateUserPasswordRestfulApi.Request, UpdateUserPasswordResponse>(request) {

    public override fun getResponseClass(): Class<UpdateUserPasswordResponse> = UpdateUserPasswordResponse::class.java

    public override fun getPath(): String = "/{buId}/users/{msisdn}/password"

    /**
     * Returns null when no request is held; otherwise the keys match the {buId} and {msisdn}
     * placeholders in getPath.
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

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.PUT
    }

    @Keep
    class Request : BuIdAndMsisdnRequest() {
        var password: String? = null
        var newPassword: String? = null

        /**
         * Both passwords appear as *** when set and as null when unset, so the string never shows
         * their values.
         */
        override fun toString(): String = """{
    buId: $buId
    msisdn: $msisdn
    password: ${if (password != null) "***" else null}
    newPassword: ${if (newPassword != null) "***" else null}
}"""
    }
}
