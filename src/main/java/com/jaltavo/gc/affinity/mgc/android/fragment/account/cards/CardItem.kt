package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.content.Context
import android.graphics.drawable.Drawable
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.CardNetworkIconResolver

/**
 * A saved card in the account's card list: its name (or its masked number when it has none), its
 * masked number, the holder's name, the card network's icon and whether it is the default card.
 * A tap runs onClick.
 */
class CardItem(
    private val context: Context,
    private val payment: Payment,
    private val onClick: () -> Unit
) : AccountCardsView {

    val extraInfo04: String get() = payment.paymentInfo04.orEmpty()

    /**
     * A null flag counts as not default.
     */
    val isDefault: Boolean get() = payment.isDefault == true

    override fun getCardNumber(): String = payment.paymentInfo01.orEmpty()

    /**
     * A null, empty or whitespace-only name falls back to the number. The !! holds because
     * isNullOrBlank is false only for a non-null value.
     */
    override fun getCardName(): String =
        if (payment.paymentInfo05.isNullOrBlank()) payment.paymentInfo01.orEmpty() else payment.paymentInfo05!!

    override fun isExpired(): Boolean = false

    /**
     * A missing network string is passed to the resolver as "".
     */
    override fun getCardIcon(): Drawable =
        context.resources.getDrawable(CardNetworkIconResolver(payment.paymentInfo03.orEmpty()).value())

    override fun onRefresh() {
        onClick()
    }
}
