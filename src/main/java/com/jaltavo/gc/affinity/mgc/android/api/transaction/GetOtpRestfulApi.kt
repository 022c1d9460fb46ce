/*
 * Describes a GET on the OTP path for one card. The path is built from the request's buId, msisdn
 * and cardNumber, and GetOtpResponse is the reply type.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.util.HashMap

class GetOtpRestfulApi
constructor(request: Request) : BaseRequest<GetOtpRestfulApi.Request, GetOtpResponse>(request) {

    override fun getResponseClass(): Class<GetOtpResponse> = GetOtpResponse::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/otp/{cardNumber}"

    // Uses the same three placeholders as the refundable-amount check; for example, buId "B1",
    // msisdn "555" and cardNumber "C9" give /B1/transactions/555/otp/C9. Any other request type
    // gives null.
    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        with(requestInternal as? Request ?: return null) {
            resultMap["buId"] = buId
            resultMap["msisdn"] = msisdn
            resultMap["cardNumber"] = cardNumber
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    // Request adds no fields of its own beyond the inherited buId, msisdn and cardNumber.
    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest()
}
