/*
 * Describes one reload call to BaseRequest: the response class, the path template, the values for
 * its placeholders and the method. The Request passed in is the body, and it is also the only
 * source of the path values. buId and msisdn must therefore be set on it before the call is sent.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.math.BigDecimal
import java.util.HashMap

/**
 * POST to reload (top up) an open-value card; buId and msisdn fill the path placeholders. The
 * answer carries the new balance and the card's token.
 */
class ReloadRestfulApi
constructor(request: Request) : BaseRequest<ReloadRestfulApi.Request, TransactionCommonResponse_V_0_3_7>(request) {

    override fun getResponseClass(): Class<TransactionCommonResponse_V_0_3_7> = TransactionCommonResponse_V_0_3_7::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/reload"

    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        // requestInternal is cast to Request. If it is null or of another type, the return inside
        // with leaves getPathParams itself with null, and no path values are given.
        with(requestInternal as? Request ?: return null) {
            resultMap["buId"] = buId
            resultMap["msisdn"] = msisdn
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : BaseReloadRequest() {

        var itemCode: String? = null

        var amount: BigDecimal? = null

        /**
         * Prints the inherited fields from BaseReloadRequest and this class's own fields, one per
         * line. An unset field prints as null, and amount prints in BigDecimal's plain toString
         * form.
         */
        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "    msisdn: " + msisdn + "\n" +
                    "    cardNumber: " + cardNumber + "\n" +
                    "    transactionNumber: " + transactionNumber + "\n" +
                    "    itemCode: " + itemCode + "\n" +
                    "    amount: " + amount + "\n" +
                    "    paymentType: " + paymentType + "\n" +
                    "}"
        }
    }
}
