/*
 * Describes a POST asking for a password reset for one msisdn, which is taken from the request and
 * used as the single path value.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Sends a password reset request for the given msisdn
 */
class SendResetPasswordRequestRestfulApi(request: Request) : BaseRequest<SendResetPasswordRequestRestfulApi.Request, SendResetPasswordRequestResponse>(request) {

    @Keep
    class Request : MsisdnRequest()

    public override fun getResponseClass(): Class<SendResetPasswordRequestResponse> = SendResetPasswordRequestResponse::class.java

    public override fun getPath(): String = "/users/{msisdn}/requestResetPwd"

    /**
     * Returns null when no request is held; the single key matches the {msisdn} placeholder in
     * getPath.
     */
    override fun getPathParams(): Map<String, String>? {
        val request = requestInternal
        if (request != null) {
            val pathParams = HashMap<String, String>()
            pathParams["msisdn"] = request.msisdn
            return pathParams
        }
        return null
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
}
