package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.math.BigDecimal
import java.util.HashMap

/**
 * POST to buy a batch of fixed-value cards under a parent card. The arrays are parallel, one entry
 * per item. buId and msisdn are taken from the stored profile, so this call always buys for the
 * user saved on the device.
 */
class PurchaseFixedValueCardBatchApi
constructor(request: Request) : BaseRequest<PurchaseFixedValueCardBatchApi.Request, PurchaseFixedValueCardBatchApi.Response>(request) {

    override fun getResponseClass(): Class<Response> = Response::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/purchaseFixedValueCardBatch"

    override fun getPathParams(): Map<String, String>? {
        // A null request gives null, even though the values below never come from the request.
        requestInternal ?: return null
        val profilePreferences = WoodoosApplication.getInstance().preferences
        val pathParams = HashMap<String, String>()
        // Read at call time, so a profile change shows up in the path of the next call.
        pathParams["buId"] = profilePreferences.buId
        pathParams["msisdn"] = profilePreferences.phoneNumber
        return pathParams
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : BaseReloadRequest() {
        /**
         * Index i in all four arrays is the same item; arrays of unequal length break that
         * pairing.
         */
        var quantity: Array<Int>? = null
        var activateAmt: Array<BigDecimal>? = null
        var discountAmt: Array<BigDecimal>? = null
        var paidAmt: Array<BigDecimal>? = null

        /**
         * contentToString prints the elements, where a plain array toString would give only a type
         * and hash.
         */
        override fun toString(): String {
            return "{\n" +
                    "    cardNumber: " + cardNumber + "\n" +
                    "    transactionNumber: " + transactionNumber + "\n" +
                    "    paymentType: " + paymentType + "\n" +
                    "    quantity: " + quantity?.contentToString() + "\n" +
                    "    activateAmt: " + activateAmt?.contentToString() + "\n" +
                    "    discountAmt: " + discountAmt?.contentToString() + "\n" +
                    "    paidAmt: " + paidAmt?.contentToString() + "\n" +
                    "}"
        }
    }

    /**
     * The common transaction answer (balance, bonus, expiry, reference number) for the parent
     * card.
     */
    @Keep
    class Response : TransactionCommonResponse()
}
