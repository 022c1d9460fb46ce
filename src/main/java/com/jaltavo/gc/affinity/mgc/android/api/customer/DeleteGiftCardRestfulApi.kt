/*
 * Builds the DELETE request that removes one gift card. It uses the same path template as
 * GetGiftCardByCardNumberRestfulApi, so only the HTTP method tells the two calls apart.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.DeleteGiftCardRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class DeleteGiftCardRestfulApi(
    requestInternal: Request
) : BaseRequest<Request, ApiResponse>(requestInternal) {

    override fun getPath() = "/{buId}/customers/{msisdn}/giftCards/{cardNumber}"

    override fun getHttpMethod() = HttpMethod.DELETE

    /**
     * A null request gives null params; otherwise buId, msisdn and cardNumber fill the three
     * placeholders.
     */
    override fun getPathParams(): MutableMap<String, String>? {
        return requestInternal?.let {
            hashMapOf<String, String>().apply {
                put("buId", it.buId)
                put("msisdn", it.msisdn)
                put("cardNumber", it.cardNumber)
            }
        }
    }

    override fun getResponseClass() = ApiResponse::class.java

    /**
     * Adds no fields of its own; everything it carries comes from
     * BuIdAndMsisdnAndCardNumberRequest.
     */
    @Keep
    class Request : BuIdAndMsisdnAndCardNumberRequest()
}
