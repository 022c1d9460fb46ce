/*
 * Holds the parsed transaction list of a gift card transaction query, alongside the error
 * inherited from ApiResponse, and renders both as indented debug text. Both transaction request
 * classes in this package name it as their response class, so the single-card and all-cards calls
 * share this shape.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction

class GetGiftCardTransactionsResponse : ApiResponse() {
    /**
     * Null when the reply carried no transactions field; toString treats null and empty alike.
     */
    var transactions: List<Transaction>? = null

    override fun toString(): String {
        var transactionsString = ""

        // Each transaction becomes one braced line of space-separated name: value pairs ending in
        // a newline, in list order; with a null or empty list the string stays empty.
        if (this.transactions != null && !this.transactions!!.isEmpty()) {
            for (transaction in this.transactions!!) {
                transactionsString += "{ " +
                        "referenceNumber: ${transaction.referenceNumber} " +
                        "time: ${transaction.time} " +
                        "store: ${transaction.store} " +
                        "cardNumber: ${transaction.cardNumber} " +
                        "type: ${transaction.type} " +
                        "amount: ${transaction.amount} " +
                        "balance: ${transaction.balance} " +
                        "approach: ${transaction.approach} " +
                        "beneficiary: ${transaction.beneficiary} " +
                        "senderName: ${transaction.senderName} " +
                        "message: ${transaction.message} " +
                        "mediaType: ${transaction.mediaType} " +
                        "mediaUrl: ${transaction.mediaUrl} " +
                        "status: ${transaction.status} " +
                        "paymentType: ${transaction.paymentType} " +
                        "paymentId: ${transaction.paymentId} " +
                        "paymentInfo: ${transaction.paymentInfo} " +
                        "discountAmount: ${transaction.discountAmount} " +
                        "}\n"
            }
        }

        // The error is interpolated through a string template inside the error block. Since
        // transactionsString already ends in a newline, the added newline leaves a blank line
        // before the closing bracket, and an empty list yields just that one blank line.
        return "{\n" +
                "    error: {\n" +
                "${error}\n" +
                "    }\n" +
                "    transactions: [\n" +
                "${transactionsString}\n" +
                "    ]\n" +
                "}"
    }
}
