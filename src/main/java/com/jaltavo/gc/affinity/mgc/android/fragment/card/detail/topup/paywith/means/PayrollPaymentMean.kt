/*
 * A list row for payroll payment, titled from the payment's first info field or a localized
 * fallback. Its amount is parsed from the second info field and formatted in the product's
 * currency. Choosing it calls onShow on the listener.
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

class PayrollPaymentMean(
    private val meanAction: PayWithListener,
    private val product:ProductModel,
    private val payment: Payment
) : PayWithItem {
    override fun getPayment(): Payment = payment

    override fun bindView(view: View) {
        // The fallback applies only to null; an empty or blank first field is shown as it is.
        view.findViewById<TextView>(R.id.componentPayment_title).text = payment.paymentInfo01 ?:
        view.context.getString(R.string.Payroll)
        // As with My Woo, paymentInfo02 must parse as a plain decimal or BigDecimal throws.
        view.findViewById<TextView>(R.id.componentPayment_amount).text = CurrencyFormatter.formatCurrency(view.context,
            BigDecimal(payment.paymentInfo02), product.currency,LocaleCurrencyDao())
        view.findViewById<ImageView>(R.id.componentPayment_imageEnd).setImageResource(R.drawable.ic_payroll)
    }

    override fun isDeletable() = super.isDeletable()
    /**
     * Null default flag counts as not default.
     */
    override fun isDefault() = payment.isDefault ?: false

    override fun select() {
        meanAction.onShow()
    }
}
