/*
 * Maps a card network code to its icon drawable. Matching is exact and case-sensitive, so "visa"
 * or any unknown code gets the placeholder drawable.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

import com.jaltavo.gc.affinity.mgc.android.id.R
import common.value.source.ValueProvider

/**
 * SavedCardPaymentMean passes its third info field here, or an empty string when that field is
 * null.
 */
class CardNetworkIconResolver(private val network:String) : ValueProvider<Int> {
    override fun value(): Int {
        return when(network) {
            "VISA" -> R.drawable.ic_visa
            "MASTERCARD" -> R.drawable.ic_mastercard
            "AMEX" -> R.drawable.ic_american_express
            "CUP" -> R.drawable.ic_union_pay
            "JCB" -> R.drawable.ic_jcb
            "MIR" -> R.drawable.ic_mir
            "DINERS" -> R.drawable.ic_diners
            "DISCOVER" -> R.drawable.ic_discover
            else -> R.drawable.bg_placeholder_16
        }
    }
}
