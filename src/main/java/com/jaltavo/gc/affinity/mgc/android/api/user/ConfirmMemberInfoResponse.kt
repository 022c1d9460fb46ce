/*
 * Response body for the login-time member-info call. On top of ApiResponse it carries a
 * passphrase, a numeric member flag and payment-mean strings. Its toString renders every field as
 * an indented block and masks a passphrase that is not blank.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

import org.apache.commons.lang3.StringUtils

@Keep
class ConfirmMemberInfoResponse : ApiResponse() {
    var passphrase: String? = null

    /**
     * The annotation fixes the JSON name as isMember. Kotlin names this property's accessors
     * isMember() and setMember(), so getIsMember and setIsMember below add bean-style accessors
     * under the same name.
     */
    @JsonProperty("isMember")
    var isMember: Int? = null

    var paymentMean: Array<String>? = null

    fun getIsMember(): Int? {
        return isMember
    }

    fun setIsMember(isMember: Int?) {
        this.isMember = isMember
    }

    override fun toString(): String {
        var strPaymentMean = ""
        // A null or empty array gives an empty line, and [A, B] gives "A, B", because the
        // separator is skipped after the last item.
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
        // A null or blank passphrase prints as it is, with null printing as "null". Any other
        // value, say "abc", prints as "***", so this output never shows a non-blank passphrase.
        return "{\n" +
                "    error: {\n" +
                "$error\n" +
                "    }\n" +
                "    passphrase: ${if (StringUtils.isBlank(passphrase)) passphrase else "***"}\n" +
                "    isMember: $isMember\n" +
                "    paymentMean: [\n" +
                "$strPaymentMean\n" +
                "    ]\n" +
                "}"
    }
}
