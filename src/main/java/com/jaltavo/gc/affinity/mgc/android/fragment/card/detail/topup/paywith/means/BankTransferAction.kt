/*
 * Shows a saved bank-transfer payment as one pay-with row, with a bold localized title and a bank
 * icon at the end of the row. Choosing this item does not pass the payment to the listener; it
 * only calls onReset.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.id.R

class BankTransferAction(private val meanAction: PayWithListener,
                         private val payment: Payment) : PayWithItem {

    override fun getPayment(): Payment = payment

    override fun bindView(view: View) {
        val title = view.findViewById<TextView>(R.id.componentPayment_title)
        title.text = view.context.resources.getString(R.string.Bank_Transfer)
        title.setTypeface(null, Typeface.BOLD)
        val ivEnd = view.findViewById<ImageView>(R.id.componentPayment_imageEnd)
        ivEnd.setImageResource(R.drawable.ic_bank_transfer)
    }

    /**
     * Calls only onReset and does not pass this payment to the listener.
     */
    override fun select() {
        meanAction.onReset()
    }

    /**
     * A null isDefault counts as not default.
     */
    override fun isDefault(): Boolean = payment.isDefault ?: false
}
