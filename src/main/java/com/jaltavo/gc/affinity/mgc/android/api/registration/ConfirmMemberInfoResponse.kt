/*
 * Holds the reply to the member-info confirmation call, which is the inherited error plus a
 * passphrase and a list of payment means, and renders it as an indented text block. A passphrase
 * that is not blank is shown only as "***".
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import org.apache.commons.lang3.StringUtils

class ConfirmMemberInfoResponse : ApiResponse() {

    var passphrase: String? = null

    /**
     * Lista de medios de pago
     */
    var paymentMean: Array<String>? = null

    override fun toString(): String {
        var paymentMeanString = ""
        if (paymentMean != null) {
            if (paymentMean!!.isNotEmpty()) {
                var cCount = 0
                for (payment in paymentMean!!) {
                    // Pre-incrementing the counter and comparing it with the size leaves the
                    // separator off the last entry, so ["A","B"] gives "A, B". A null or empty
                    // array leaves an empty string.
                    if (++cCount == paymentMean!!.size) {
                        paymentMeanString += payment
                    } else {
                        paymentMeanString += payment + ", "
                    }
                }
            }
        }
        return "{\n"+
                "    error: {\n"+
                error.toString() +
                "\n    }\n"+
                "    passphrase: "+(if(StringUtils.isBlank(passphrase)) passphrase else "***")+"\n"+
                "    paymentMean: [\n"+
                paymentMeanString +
                "\n    ]\n"+
                "}"
    }


}
