/*
 * Builds the pay-with items for a product. It filters saved payments by the payment types allowed
 * in preferences, by psp id and by what the product supports. It then maps each payment's type
 * code to an item class. When cards are both allowed and supported, it appends an add-card item.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import android.view.ViewGroup
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel

class PaymentActionsProvider(private val container: ViewGroup,
                             private val product: ProductModel,
                             private val meanAction: PayWithListener,
                             private val existPayment: Array<Payment>) : ValueProvider<Array<PayWithItem>> {
    private val allowedPaymentTypes = WoodoosApplication.getInstance().preferences.paymentSet
    private val settings = WoodoosApplication.getInstance().appServices

    override fun value(): Array<PayWithItem> {
        // If the product's own psp id is null or blank, the app-wide default is used instead; the
        // !! relies on that check.
        val defaultPspId = if (product.pspId.isNullOrBlank()) settings.defaultPspId else product.pspId!!
        val result = mutableListOf<PayWithItem>()
        // reverse() reorders the passed array in place, so the caller's array is changed too and
        // items are built in reversed order.
        existPayment.reverse()
        existPayment.forEach {
            val valId = it.pspId
            // A payment with a null pspId always passes this check. Otherwise pspId must contain
            // the default id as a substring, so "A1,B2" passes for the default "B2".
            if (allowedPaymentTypes.contains(it.paymentType) &&
                    (valId == null || valId.contains(defaultPspId))) {

                // A null paymentType is checked against the product as an empty string.
                val isSupport = it.paymentType.orEmpty().let { payment ->
                    product.supportsPaymentMean(payment)
                }
                if (isSupport) {
                    // Type codes other than these five add no item.
                    when (it.paymentType) {
                        "CC" -> {
                            result.add(SavedCardPaymentMean(meanAction, it))
                        }
                        "PC" -> {
                            result.add(PayrollPaymentMean(meanAction, product, it))
                        }
                        "PS" -> {
                            result.add(MyWooPaymentMean(meanAction, product, it))
                        }
                        "GP" -> {
                            result.add(GoPayPaymentMean(meanAction, it))
                        }
                        "SNAP" -> {
                            result.add(BankTransferAction(meanAction, it))
                        }
                    }
                }
            }
        }
        if (allowedPaymentTypes.contains("CC") &&
                product.supportsPaymentMean("CC")) {
            // Added after every saved item, so when present it is always last.
            result.add(AddCardPaymentMean(container.context, meanAction))
        }
        return result.toTypedArray()
    }
}
