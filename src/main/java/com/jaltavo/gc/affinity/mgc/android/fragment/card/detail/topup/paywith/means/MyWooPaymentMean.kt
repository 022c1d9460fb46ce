/*
 * A list row for the My Woo payment. It shows a fixed title and icon, plus a balance parsed from
 * the payment's second info field and formatted in the product's currency. Choosing it calls
 * onHide on the listener.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import java.math.BigDecimal

class MyWooPaymentMean(
    private val meanAction: PayWithListener,
    private val product: ProductModel,
    private val payment: Payment
) : PayWithItem {
    override fun getPayment(): Payment = payment

    /**
     * Sets the icon, title and amount on every bind, so a recycled row shows only this item's
     * values.
     */
    override fun bindView(view: View) {
        view.findViewById<ImageView>(R.id.componentPayment_imageEnd).setImageResource(R.drawable.ic_my_woo_2)
        view.findViewById<TextView>(R.id.componentPayment_title).text = view.context.getString(R.string.My_Woo)
        view.findViewById<TextView>(R.id.componentPayment_amount).apply {
            // paymentInfo02 must be a plain decimal string or the BigDecimal constructor throws;
            // for example, "12500.50" parses and "12,500" does not.
            text = CurrencyFormatter.formatCurrency(
                view.context,
                BigDecimal(payment.paymentInfo02),
                product.currency,LocaleCurrencyDao()
            )
        }
    }

    override fun select() {
        meanAction.onHide()
    }

    override fun isDeletable() = super.isDeletable()
    /**
     * Null default flag counts as not default.
     */
    override fun isDefault() = payment.isDefault ?: false
}
