/*
 * Describes the POST that confirms an account activation for a buId and msisdn, sending type,
 * registrationId and token. Those names match fields of ActivateAccountResponse, and the reply's
 * sponsorBu and paymentMean mirror that response too.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmActivateAccountApi(request: Request) : BaseRequest<ConfirmActivateAccountApi.Request, ConfirmActivateAccountApi.Response>(request) {
    override fun getResponseClass(): Class<Response> {
        return Response::class.java
    }

    override fun getPath(): String {
        return "/{buId}/users/{msisdn}/confirmActivateBu/"
    }

    override fun getPathParams(): Map<String, String>? {
        if (request == null) {
            return null
        }

        // Null without a request; otherwise msisdn and buId keyed to the two placeholders in
        // getPath.
        val map = HashMap<String, String>()
        map["msisdn"] = request!!.msisdn
        map["buId"] = request!!.buId

        return map
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    @Keep
    class Response: ApiResponse() {
        /**
         * Default to an empty string and an empty array rather than null.
         */
        var sponsorBu: String = ""
        var paymentMean: Array<String> = arrayOf()
    }

    @Keep
    class Request: BuIdAndMsisdnRequest() {
        var type: String = ""
        var registrationId: String = ""
        var token: String = ""
    }
}
