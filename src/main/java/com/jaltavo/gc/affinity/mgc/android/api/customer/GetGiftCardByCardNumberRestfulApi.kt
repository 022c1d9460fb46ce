/*
 * Builds the GET request that fetches one gift card for the customer and reads the reply as
 * GetGiftCardByCardNumberResponse. The secondary Request constructor fills buId and msisdn from
 * the application preferences and takes the card number as an argument. getPathParams then turns
 * those three values into the path placeholders.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberRequest
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberRestfulApi.Request
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetGiftCardByCardNumberRestfulApi(
    requestInternal: Request
) : BaseRequest<Request, GetGiftCardByCardNumberResponse>(requestInternal) {

    override fun getPath() = "/{buId}/customers/{msisdn}/giftCards/{cardNumber}"

    override fun getHttpMethod() = HttpMethod.GET

    /**
     * A null request gives null params; otherwise the three keys must match the brace names in
     * getPath.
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

    override fun getResponseClass() = GetGiftCardByCardNumberResponse::class.java

    @Keep
    class Request() : BuIdAndMsisdnAndCardNumberRequest() {
        /**
         * changedSince is left out of the JSON when null, so a Request built without setting it
         * sends no such field.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        /**
         * Inside apply the bare buId refers to the preferences, so this@Request targets the
         * request's own field. The constructor assumes WoodoosApplication is already initialised
         * when it reads the preferences.
         */
        constructor(cardNumber: String) : this() {
            WoodoosApplication.getInstance().preferences.apply {
                this@Request.buId = buId
                this@Request.msisdn = phoneNumber
            }

            this@Request.cardNumber = cardNumber
        }


        override fun toString() =
            """
                {
                    buId: $buId
                    msisdn: $msisdn
                    cardNumber: $cardNumber
                    changedSince: $changedSince
                }
            """.trimIndent()
    }
}
