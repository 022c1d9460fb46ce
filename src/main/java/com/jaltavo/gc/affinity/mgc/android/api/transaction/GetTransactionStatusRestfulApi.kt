/*
 * Describes a GET for a transaction's status under one subscriber, with buId and msisdn filling
 * the path. The reply is parsed as TransactionCommonResponse_V_0_3_7 rather than
 * TransactionCommonResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.util.HashMap

class GetTransactionStatusRestfulApi
constructor(request: Request) : BaseRequest<GetTransactionStatusRestfulApi.Request, TransactionCommonResponse_V_0_3_7>(request) {

    override fun getResponseClass(): Class<TransactionCommonResponse_V_0_3_7> =
        TransactionCommonResponse_V_0_3_7::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/status"

    // Only buId and msisdn go into the path; cardNumber, transactionNumber and transactionType are
    // not path parameters. Returns null for any other request type.
    override fun getPathParams(): Map<String, String>? {
        val resultMap = HashMap<String, String>()
        with(requestInternal as? Request ?: return null) {
            resultMap["buId"] = buId
            resultMap["msisdn"] = msisdn
        }
        return resultMap
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    // Adds transactionType to GetTransactionStatusRequest, whose cardNumber and transactionNumber
    // also appear in toString.
    @Keep
    class Request : GetTransactionStatusRequest() {

        var transactionType: String? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: " + buId + "\n" +
                    "    msisdn: " + msisdn + "\n" +
                    "    cardNumber: " + cardNumber + "\n" +
                    "    transactionNumber: " + transactionNumber + "\n" +
                    "    transactionType: " + transactionType + "\n" +
                    "}"
        }
    }
}
