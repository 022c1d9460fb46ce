/*
 * Describes a POST that confirms a refund. Only buId and msisdn from the request fill the path.
 * The card number, transaction number and three amounts travel as fields of the request itself,
 * and the reply is parsed as TransactionCommonResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.math.BigDecimal
import java.util.HashMap

class ConfirmRefundRestfulApi
constructor(request: Request) : BaseRequest<ConfirmRefundRestfulApi.Request, TransactionCommonResponse>(request) {

    override fun getResponseClass(): Class<TransactionCommonResponse> = TransactionCommonResponse::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/refund/confirm"

    // Unlike the refundable-amount check, cardNumber is not a path parameter here. A request of
    // another type gives null.
    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        with(requestInternal as? Request ?: return null) {
            resultMap["buId"] = buId
            resultMap["msisdn"] = msisdn
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : BuIdAndMsisdnRequest() {

        var cardNumber: String? = null

        var transactionNumber: String? = null

        /**
         * refundableAmt, nonRefundableAmt and remainingAmt are BigDecimal, so their exact decimal
         * scale is kept. None of them is checked here, and each may be null.
         */
        var refundableAmt: BigDecimal? = null

        var nonRefundableAmt: BigDecimal? = null

        var remainingAmt: BigDecimal? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "    msisdn: " + msisdn + "\n" +
                    "    cardNumber: " + cardNumber + "\n" +
                    "    transactionNumber: " + transactionNumber + "\n" +
                    "    refundableAmt: " + refundableAmt + "\n" +
                    "    nonRefundableAmt: " + nonRefundableAmt + "\n" +
                    "    remainingAmt: " + remainingAmt + "\n" +
                    "}"
        }
    }
}
