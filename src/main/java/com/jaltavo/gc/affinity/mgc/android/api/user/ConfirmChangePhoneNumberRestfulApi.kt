/*
 * Describes the PUT that completes a phone number change, placing buId, msisdn and confirmedId in
 * the path and carrying newMsisdn and confirmedToken. confirmedId and confirmedToken come from
 * ChangePhoneNumberResponse, so ChangePhoneNumberRestfulApi must run first; the reply is a plain
 * ApiResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndConfirmedIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmChangePhoneNumberRestfulApi(request: Request) : BaseRequest<ConfirmChangePhoneNumberRestfulApi.Request, ApiResponse>(request) {

    override fun getResponseClass(): Class<ApiResponse> {
        return ApiResponse::class.java
    }

    override fun getPath(): String {
        return "/{buId}/users/changeMsisdn/{msisdn}/{confirmedId}/confirm"
    }

    /**
     * Returns null without a request; otherwise three entries, e.g. {buId=7, msisdn=5551234,
     * confirmedId=abc}, for the three placeholders in getPath.
     */
    override fun getPathParams(): Map<String, String>? {
        if (null == request) return null

        var map = HashMap<String, String>()
        map["buId"] = request!!.buId
        map["msisdn"] = request!!.msisdn
        map["confirmedId"] = request!!.confirmedId
        return map
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.PUT
    }

    @Keep
    class Request: BuIdAndMsisdnAndConfirmedIdRequest() {
        /**
         * Holds the number being switched to, as sent in ChangePhoneNumberRestfulApi.Request.
         */
        var newMsisdn: String? = null
        var confirmedToken: String? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    confirmedId: $confirmedId\n" +
                    "    newMsisdn: $newMsisdn\n" +
                    "    confirmedToken: $confirmedToken\n" +
                    "}"
        }
    }
}
