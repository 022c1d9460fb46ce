/*
 * Describes the POST that asks the server whether a password is right for a user, sending the
 * password with the buId and msisdn placed in the path. The reply is parsed as
 * CheckUserPasswordResponse, which carries an isBlocked code.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Checks whether the given password is the correct one for the user.
 *
 */

class CheckUserPasswordRestfulApi(request: Request) : BaseRequest<CheckUserPasswordRestfulApi.Request, CheckUserPasswordResponse>(request) {

    override fun getResponseClass(): Class<CheckUserPasswordResponse> {
        return CheckUserPasswordResponse::class.java
    }

    override fun getPath(): String {
        return "/{buId}/users/{msisdn}/checkPwd"
    }

    /**
     * Returns null with no request; otherwise both keys, e.g. {buId=7, msisdn=5551234}, which must
     * match the placeholders in getPath.
     */
    override fun getPathParams(): Map<String, String>? {
        if (null == request) return null

        var map = HashMap<String, String>()
        map["buId"] = request!!.buId
        map["msisdn"] = request!!.msisdn
        return map
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request: BuIdAndMsisdnRequest() {
        var password: String? = null
        /**
         * This output masks the password.
         */
        override fun toString(): String {
            // An unset password prints as null and any set one, even an empty one, as ***.
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    password: ${if (password == null) null else "***"}\n" +
                    "}"
        }

    }
}
