/*
 * Describes a GET on the refund path for a single card. The path is built from three placeholders,
 * buId, msisdn and cardNumber, all taken from the request. The reply is parsed as
 * CheckRefundableAmountResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.util.HashMap

class CheckRefundableAmountRestfulApi
constructor(request: Request) : BaseRequest<CheckRefundableAmountRestfulApi.Request, CheckRefundableAmountResponse>(request) {

    override fun getResponseClass(): Class<CheckRefundableAmountResponse> = CheckRefundableAmountResponse::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/refund/{cardNumber}"

    // All three values go into the path. A request of any other type yields null rather than a
    // map.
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

    // Request adds nothing to BuIdAndMsisdnAndCardNumberRequest; it is the type that getPathParams
    // casts to.
    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest()
}
