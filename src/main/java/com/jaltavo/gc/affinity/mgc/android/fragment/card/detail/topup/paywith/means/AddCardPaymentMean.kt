/*
 * A list row that offers adding a new card; it holds no stored Payment and builds one on demand.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.id.R

class AddCardPaymentMean(private val context: Context,
    private val meanAction: PayWithListener
) : PayWithItem {
    /**
     * Computed once, at construction, from the context's strings.
     */
    private val label = "+" + context.getString(R.string.Add_a_new_card)

    override fun bindView(view: View) {
        view.findViewById<TextView>(R.id.componentPayment_title).apply {
            text = label
            setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * Builds a fresh Payment on every call, typed "CC" and holding only the row's label.
     */
    override fun getPayment(): Payment
        = Payment().also {
            it.isDefault = false
            it.paymentType = "CC"
            it.paymentInfo01 = label
            it.paymentInfo02 = ""
            it.paymentInfo03 = ""
        }

    override fun select() {
        // Choosing it asks the listener to dismiss, as SavedCardPaymentMean does.
        meanAction.onDismiss()
    }
    override fun isDeletable() = super.isDeletable()
    /**
     * Never the default, so it is never preselected.
     */
    override fun isDefault() = false
}
