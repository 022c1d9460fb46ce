/*
 * Response body for the activation member-info call: it adds a nullable array of payment-mean
 * strings to ApiResponse, and toString renders them with the inherited error as an indented text
 * block.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

class ConfirmMemberInfoOfActivationResponse : ApiResponse() {
    var paymentMean: Array<String>? = null

    override fun toString(): String {
        var strPaymentMean = ""
        // A null or empty array leaves strPaymentMean empty. Otherwise items are joined with ", ",
        // and the counter i skips the separator after the last item, so [A, B] gives "A, B".
        if (paymentMean != null && paymentMean!!.size != 0) {
            val size = paymentMean!!.size
            var i = 0
            for (paymentMeanItem in paymentMean!!) {
                strPaymentMean = "$strPaymentMean$paymentMeanItem"
                if (++i != size) {
                    strPaymentMean = "$strPaymentMean, "
                }
            }
        }
        return "{\n" +
                "    error: {\n" +
                "$error\n" +
                "    }\n" +
                "    paymentMean: [\n" +
                "$strPaymentMean\n" +
                "    ]\n" +
                "}"
    }
}
