/*
 * Describes the POST that confirms a login, placing msisdn and accessId in the path and carrying
 * the password; unlike the buId-scoped calls, its path has no buId. The reply is parsed as
 * ConfirmLoginResponse, which carries an isBlocked code and a sponsor list.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * User login.
 *
 */

class ConfirmLoginRestfulApi(request: Request) : BaseRequest<ConfirmLoginRestfulApi.Request, ConfirmLoginResponse>(request) {

    override fun getResponseClass(): Class<ConfirmLoginResponse> {
        return ConfirmLoginResponse::class.java
    }

    override fun getPath(): String {
        return "/users/login/{msisdn}/{accessId}/confirm"
    }

    /**
     * Null without a request; otherwise, for example, {msisdn=5551234, accessId=x9}, keyed to the
     * two placeholders in getPath.
     */
    override fun getPathParams(): Map<String, String>? {
        if (null == request) return null

        var map = HashMap<String, String>()
        map["msisdn"] = request!!.msisdn
        map["accessId"] = request!!.accessId
        return map
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request: MsisdnAndAccessIdRequest() {
        var password: String? = null
        /**
         * This output masks the password.
         */
        override fun toString(): String {
            // Prints password as *** whenever it is set, including when it is empty.
            return "{\n" +
                    "    msisdn: $msisdn\n" +
                    "    accessId: $accessId\n" +
                    "    password: ${if (password == null) null else "***"}\n" +
                    "}"
        }

    }
}
