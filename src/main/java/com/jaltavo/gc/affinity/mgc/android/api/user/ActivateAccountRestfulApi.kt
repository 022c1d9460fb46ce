/*
 * Describes the POST that activates a user's account, sending a Request built from an MSISDN plus
 * identity and company fields and expecting an ActivateAccountResponse. The path's only
 * placeholder, {msisdn}, is filled from getPathParams, so that key must match the path text.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ActivateAccountRestfulApi(request: Request) :
    BaseRequest<com.jaltavo.gc.affinity.mgc.android.api.user.ActivateAccountRestfulApi.Request, ActivateAccountResponse>(
        request
    ) {

    override fun getResponseClass(): Class<ActivateAccountResponse> {
        return ActivateAccountResponse::class.java
    }

    override fun getPath(): String {
        return "/users/{msisdn}/activateBu"
    }

    /**
     * Returns null when no request is set; otherwise a map with one entry, for example msisdn
     * 5551234 gives {msisdn=5551234}.
     */
    override fun getPathParams(): Map<String, String>? {
        if (request == null) {
            return null
        }

        val map = HashMap<String, String>()
        map.put("msisdn", request!!.msisdn)
        return map
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Request : MsisdnRequest() {
        var idCardNumber: String? = null
        var companyName: String? = null
        var companyPhone: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var employeeId: String? = null

        /**
         * Prints only msisdn and email; the identity, name and company fields are left out.
         */
        override fun toString(): String {
            return "{\n" +
                    "    msisdn: $msisdn,\n" +
                    "    email: $email\n" +
                    "}"
        }
    }
}
