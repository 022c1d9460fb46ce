package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.content.Context
import android.view.View
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment

/**
 * Placeholder selection when there are no means; shows nothing and can never be the default.
 */
class EmptyPaymentMean(
    context: Context
) : PayWithItem {
    /**
     * Binds data to the view, called when `PaymentMeanAdapter.onBindViewHolder()`
     * @param view
     */
    override fun bindView(view: View) {

    }

    override fun getPayment(): Payment
        = Payment()

    override fun select() {

    }
    override fun isDeletable() = super.isDeletable()
    override fun isDefault() = false
}
