/*
 * A list row for a stored GoPay payment, titled in bold from the payment's first info field, with
 * a fixed GoPay icon.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.id.R

class GoPayPaymentMean(
    private val meanAction: PayWithListener,
    private val payment: Payment
) : PayWithItem {
    /**
     * Binds data to the view, called when `PaymentMeanAdapter.onBindViewHolder()`
     * @param view
     */
    override fun getPayment(): Payment = payment

    override fun bindView(view: View) {

        view.findViewById<TextView>(R.id.componentPayment_title).apply {
            text = payment.paymentInfo01
            setTypeface(null, Typeface.BOLD)
        }

        view.findViewById<ImageView>(R.id.componentPayment_imageEnd).setImageResource(R.drawable.ic_go_pay)
    }

    override fun select() {
        // Choosing it calls onRetry on the listener; no other means shown here does.
        meanAction.onRetry()
    }

    override fun isDeletable() = super.isDeletable()

    /**
     * A null default flag counts as not default.
     */
    override fun isDefault() = payment.isDefault ?: false

}
