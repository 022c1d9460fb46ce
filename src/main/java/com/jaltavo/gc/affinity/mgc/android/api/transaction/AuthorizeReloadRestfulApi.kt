/*
 * Describes a POST that authorizes a reload for one subscriber under a business unit. buId and
 * msisdn from the request fill the path. The reply is read as TransactionCommonResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.math.BigDecimal
import java.util.HashMap

class AuthorizeReloadRestfulApi
constructor(request: Request) : BaseRequest<AuthorizeReloadRestfulApi.Request, TransactionCommonResponse>(request) {

    override fun getResponseClass(): Class<TransactionCommonResponse> = TransactionCommonResponse::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/authorizeReload"

    // Returns null when requestInternal is not this Request. Otherwise it returns a fresh map with
    // both placeholders; for example, buId "B1" and msisdn "555" give
    // /B1/transactions/555/authorizeReload.
    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        with(requestInternal as? Request ?: return null) {
            resultMap["buId"] = buId
            resultMap["msisdn"] = msisdn
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    // Adds itemCode and amount to the fields of BaseReloadRequest; amount is a BigDecimal, so it
    // keeps its exact decimal value.
    @Keep
    class Request : BaseReloadRequest() {

        var itemCode: String? = null

        var amount: BigDecimal? = null

        /**
         * The output also lists cardNumber and transactionNumber, which come from the base class.
         */
        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "    msisdn: " + msisdn + "\n" +
                    "    cardNumber: " + cardNumber + "\n" +
                    "    transactionNumber: " + transactionNumber + "\n" +
                    "    itemCode: " + itemCode + "\n" +
                    "    amount: " + amount + "\n" +
                    "}"
        }
    }
}
