package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo

import androidx.fragment.app.DialogFragment
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.TopUpFragment
import java.math.BigDecimal

/**
 * The My Woo card's top-up: the top-up sheet of the stored card with that number, with its
 * product's bonus rate, as the card's own Top Up tab opens it.
 */
object TopUpDialogFragment {
    fun newInstance(cardNumber: String): DialogFragment {
        // With an unknown number, the sheet gets a bare card holding only that number, so it has
        // no product and a zero bonus rate.
        val card = CardDao().findByCardNumber(cardNumber) ?: CardModel().apply { this.cardNumber = cardNumber }
        // Trailing zeros are dropped, so a rate of 5.00 is passed as 5.
        return TopUpFragment.create(card, card.product?.bonusRate?.stripTrailingZeros() ?: BigDecimal.ZERO)
    }
}
