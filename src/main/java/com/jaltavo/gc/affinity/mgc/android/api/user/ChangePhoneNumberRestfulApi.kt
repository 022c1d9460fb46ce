/*
 * Describes the POST that starts moving a user to a new phone number, sending the current password
 * and newMsisdn under the user's buId and msisdn. Its ChangePhoneNumberResponse supplies the
 * confirmedId and confirmedToken, so this call must come before
 * ConfirmChangePhoneNumberRestfulApi.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ChangePhoneNumberRestfulApi(request: Request) : BaseRequest<ChangePhoneNumberRestfulApi.Request, ChangePhoneNumberResponse>(request) {

    override fun getResponseClass(): Class<ChangePhoneNumberResponse> {
        return ChangePhoneNumberResponse::class.java
    }

    override fun getPath(): String {
        return "/{buId}/users/changeMsisdn/{msisdn}"
    }

    /**
     * Yields null without a request; otherwise the map {buId=7, msisdn=5551234}, for example, for
     * the two placeholders in getPath.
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
        var newMsisdn: String? = null

        /**
         * This output masks the password.
         */
        override fun toString(): String {
            // A set password prints as ***, an unset one as null; newMsisdn prints in full.
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    password: ${if (password == null) null else "***"}\n" +
                    "    newMsisdn: $newMsisdn\n" +
                    "}"
        }
    }
}
