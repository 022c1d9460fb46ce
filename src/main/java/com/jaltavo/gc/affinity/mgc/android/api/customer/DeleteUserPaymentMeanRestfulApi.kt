/*
 * Builds a PUT request on the same paymentMean path that AddOrUpdateUserPaymentMeanRestfulApi
 * posts to, so the method alone distinguishes this call from the create call. The Request names
 * the payment mean by its type and the first two numbered info fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.DeleteUserPaymentMeanRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class DeleteUserPaymentMeanRestfulApi(
    requestInternal: Request
) : BaseRequest<Request, ApiResponse>(requestInternal) {

    override fun getPath() = "/{buId}/customers/{msisdn}/paymentMean"

    /**
     * PUT is what separates this call from the create request, which sends POST to this identical
     * path.
     */
    override fun getHttpMethod() = HttpMethod.PUT

    /**
     * Returns null with no request; otherwise only buId and msisdn are substituted into the path.
     */
    override fun getPathParams(): MutableMap<String, String>? {
        return requestInternal?.let {
            hashMapOf<String, String>().apply {
                put("buId", it.buId)
                put("msisdn", it.msisdn)
            }
        }
    }

    override fun getResponseClass() = ApiResponse::class.java

    @Keep
    class Request : BuIdAndMsisdnRequest() {
        /**
         * Carries only paymentType, paymentInfo01 and paymentInfo02, a subset of the fields in the
         * create request.
         */
        var paymentType: String? = null
        var paymentInfo01: String? = null
        var paymentInfo02: String? = null

        override fun toString() =
            """
                {
                    buId: $buId
                    msisdn: $msisdn
                    paymentType: $paymentType
                    paymentInfo01: $paymentInfo01
                    paymentInfo02: $paymentInfo02
                }
            """.trimIndent()
    }
}
