/*
 * A list row for a saved card that overrides isDeletable to return true. When the fifth info field
 * holds a custom name, that name is the title and the first info field appears beside it in
 * parentheses. Otherwise the first field is the title and the amount line is hidden. The icon
 * comes from the network code in the third field.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.id.R

class SavedCardPaymentMean(
    private val meanAction: PayWithListener,
    private val payment: Payment
) : PayWithItem {
    /**
     * Binds data to the view, called when `PaymentMeanAdapter.onBindViewHolder()`
     * @param view
     */
    override fun getPayment(): Payment = payment

    override fun bindView(view: View) {

        view.findViewById<TextView>(R.id.componentPayment_title).text =
            if (payment.paymentInfo05.isNullOrBlank()) {
                payment.paymentInfo01
            } else {
                payment.paymentInfo05
            }

        // amount
        if (payment.paymentInfo05.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.componentPayment_amount).visibility = View.GONE
            view.findViewById<TextView>(R.id.componentPayment_amount).text = ""
        } else {
            view.findViewById<TextView>(R.id.componentPayment_amount).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.componentPayment_amount).text =
                "( ${payment.paymentInfo01} )"
        }
        // card network
        view.findViewById<ImageView>(R.id.componentPayment_imageEnd).setImageResource(
            CardNetworkIconResolver(payment.paymentInfo03 ?: "").value()
        )
    }

    override fun select() {
        meanAction.onDismiss()
    }

    override fun isDeletable() = true

    /**
     * Only the default card is the preselected one; null means not
     * default.
     */
    override fun isDefault() = payment.isDefault ?: false

}
