package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberAndCashierIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.math.BigDecimal
import java.util.HashMap

/**
 * POST to redeem an amount from a card at a store, the store being named by the scanned cashier
 * id; buId and msisdn fill the path placeholders.
 */
class OfflineRedeemRestfulApi
constructor(request: Request) : BaseRequest<OfflineRedeemRestfulApi.Request, TransactionCommonResponse>(request) {

    override fun getResponseClass(): Class<TransactionCommonResponse> = TransactionCommonResponse::class.java

    // cardNumber and cashierId are not in the path; they travel as form fields of the POST.
    override fun getPath(): String = "/{buId}/transactions/{msisdn}/offlineRedeem"

    // Returns null when the request is not this Request type; keys match the path placeholder
    // names.
    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        // The with block runs only on a successfully cast request, so a half-filled map is never
        // returned.
        with(requestInternal as? Request ?: return null) {
            resultMap["buId"] = buId
            resultMap["msisdn"] = msisdn
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : BuIdAndMsisdnAndCardNumberAndCashierIdRequest() {

        var transactionNumber: String? = null

        /**
         * BigDecimal keeps the redeemed amount exact, so 10.50 stays 10.50.
         */
        var amount: BigDecimal? = null

        /**
         * The log form lists every field, cashierId included.
         */
        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "    msisdn: " + msisdn + "\n" +
                    "    cashierId: " + cashierId + "\n" +
                    "    cardNumber: " + cardNumber + "\n" +
                    "    transactionNumber: " + transactionNumber + "\n" +
                    "    amount: " + amount + "\n" +
                    "}"
        }
    }
}
