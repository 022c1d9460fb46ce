/*
 * Holds a customer's stored payment means from the paymentMean call plus the inherited error. It
 * offers a filter for one payment type and prints all entries for debugging.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment

@Keep
class GetPaymentsResponse : ApiResponse() {
    /**
     * Starts as an empty list rather than null, so creditCard and toString iterate it without null
     * checks.
     */
    var payments: List<Payment> = ArrayList<Payment>()

    /**
     * Builds a new list on each call holding only the payments whose paymentType equals CC, in
     * original order; the stored list is not changed, and no match gives an empty list.
     */
    fun creditCard(): List<Payment> {
        val paymentsBank = ArrayList<Payment>()

        for (payment in payments) {
            // Exact, case-sensitive string match: a type of cc or null is not included.
            if (payment.paymentType == "CC")
                paymentsBank.add(payment)
        }

        return paymentsBank
    }

    override fun toString(): String {
        var paymentsString = ""

        if (!this.payments.isEmpty()) {
            for (payment in this.payments) {
                paymentsString += "{ " +
                        "paymentType: ${payment.paymentType} " +
                        "paymentInfo01: ${payment.paymentInfo01} " +
                        "paymentInfo02: ${payment.paymentInfo02} " +
                        "paymentInfo03: ${payment.paymentInfo03} " +
                        "paymentInfo04: ${payment.paymentInfo04} " +
                        "paymentInfo05: ${payment.paymentInfo05} " +
                        "isDefault: ${payment.isDefault} " +
                        "}\n"
            }
        }

        return "{\n" +
                "    error: {\n" +
                "${error}\n" +
                "    }\n" +
                "    payments: [\n" +
                "${paymentsString}\n" +
                "    ]\n" +
                "}"
    }
}
