/*
 * Describes a POST that resets a password. The request's msisdn and reset id fill the path
 * placeholders, and the nested request also carries the new password.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndResetIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Resets the password of the user identified by msisdn and reset id
 */
class ResetPasswordRestfulApi(request: Request) : BaseRequest<ResetPasswordRestfulApi.Request, ResetPasswordResponse>(request) {

    public override fun getResponseClass(): Class<ResetPasswordResponse> = ResetPasswordResponse::class.java

    public override fun getPath(): String = "/users/{msisdn}/{resetId}/resetPwd"

    /**
     * Returns null when no request is held; otherwise the keys match the placeholder names in
     * getPath.
     */
    override fun getPathParams(): Map<String, String>? {
        val request = requestInternal
        if (request != null) {
            val pathParams = HashMap<String, String>()
            pathParams["msisdn"] = request.msisdn
            pathParams["resetId"] = request.resetId
            return pathParams
        }
        return null
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : MsisdnAndResetIdRequest() {
        var newPassword: String? = null

        /**
         * Masks the new password as *** whenever it is set, so the string shows only whether one
         * was supplied.
         */
        override fun toString(): String = """{
    msisdn: $msisdn
    resetId: $resetId
    newPassword: ${if (newPassword != null) "***" else null}
}"""
    }
}
