/*
 * Builds the POST request that stores a card payment mean for the customer identified by buId and
 * msisdn. A constructor flag chooses between the create path and the update path. BaseRequest
 * holds the Request object, and this class supplies the path template, method, placeholder values
 * and response type. The placeholders {buId} and {msisdn} are filled from that same Request, so
 * both must be set before getPathParams runs. The secondary Request constructor copies those two
 * values from the application preferences and takes the card fields from a PaymentInfo.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.AddOrUpdateUserPaymentMeanRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentInfo

class AddOrUpdateUserPaymentMeanRestfulApi(
    requestInternal: Request,
    private val updateExisting: Boolean = false
) : BaseRequest<Request, ApiResponse>(requestInternal) {

    /**
     * When updateExisting is true the updatePaymentMean path is used; with the default false it is
     * paymentMean. Both calls use POST, so the path is the only difference between them.
     */
    override fun getPath() =
        if (updateExisting) "/{buId}/customers/{msisdn}/updatePaymentMean" else "/{buId}/customers/{msisdn}/paymentMean"

    override fun getHttpMethod() = HttpMethod.POST

    /**
     * Returns null when requestInternal is null. Otherwise each brace name in getPath maps to the
     * matching Request field, so the keys must stay spelled exactly like the template's
     * placeholders.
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
    class Request() : BuIdAndMsisdnRequest() {
        var paymentType: String? = null
        var paymentInfo01: String? = null
        var paymentInfo02: String? = null
        /**
         * Only paymentInfo03 is dropped from the serialized JSON when null; the other null fields
         * follow the mapper's default inclusion.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var paymentInfo03: String? = null
        /**
         * paymentInfo04 and paymentInfo05 start as empty strings and isDefault as 0 rather than
         * null, and the PaymentInfo constructor leaves all three unchanged.
         */
        var paymentInfo04: String? = ""
        var paymentInfo05: String? = ""
        var isDefault: Int? = 0
        var pspId: String? = null

        /**
         * Inside apply the bare buId and phoneNumber resolve to the preferences object, which is
         * why this@Request is needed on the left side. Reading the preferences assumes
         * WoodoosApplication is already initialised.
         */
        constructor(paymentInfo: PaymentInfo) : this() {
            WoodoosApplication.getInstance().preferences.apply {
                this@Request.buId = buId
                this@Request.msisdn = phoneNumber
            }

            // The type is fixed to "CC", and the masked number, token, card info and provider info
            // go into paymentInfo01, paymentInfo02, paymentInfo03 and pspId in that order.
            paymentType = "CC"
            paymentInfo01 = paymentInfo.maskedCardNumber
            paymentInfo02 = paymentInfo.cardToken
            paymentInfo03 = paymentInfo.cardInfo
            pspId = paymentInfo.providerInfo
        }

        override fun toString() =
            """
                {
                    buId: $buId
                    msisdn: $msisdn
                    paymentType: $paymentType
                    paymentInfo01: $paymentInfo01
                    paymentInfo02: $paymentInfo02
                    paymentInfo03: $paymentInfo03
                    paymentInfo04: $paymentInfo04
                    paymentInfo05: $paymentInfo05
                    isDefault: $isDefault
                    pspId: $pspId
                }
            """.trimIndent()
    }
}
