package com.jaltavo.gc.affinity.mgc.android.view.adapter.card

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import java.math.BigDecimal

class CardModelItem(private val context: Context, private val cardModel: CardModel) : CardItem {

    private val product = cardModel.product
    /**
     * Computed once on first read and then cached. A missing product or any formatter failure
     * yields an empty string, so the amount text never throws during binding.
     */
    private val formattedAmount by lazy {
        try {
            CurrencyFormatter.formatCurrency(
                context,
                cardModel.availableBalance,
                cardModel.product!!.currency,
                LocaleCurrencyDao()
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A missing product counts as inactive, while isEnabled below counts it as enabled.
     */
    override val isActive: Boolean
        get() = product?.isFixedValue == true || product?.hasChildItems == true
    override val isSelected: Boolean
        get() = product?.redeemType != 5
    override val isEnabled: Boolean
        get() = product?.isShowBonus ?: true
    override val id: String
        get() = cardModel.cardNumber ?: ""
    override val type: String
        get() = product?.imageUrl ?: ""
    override val maskedNumber: String
        get() = formattedAmount
    override val amount: BigDecimal
        get() = product?.bonusRate ?: BigDecimal.ZERO
    override val name: String
        get() = product?.name ?: ""
}
