/*
 * Adapts a stored CardModel and its product to the CardItem interface read by the card list. A
 * missing product or card number turns into defaults such as empty strings, a shown balance and a
 * zero bonus rate.
 */
package com.jaltavo.gc.affinity.mgc.android.view.adapter.card

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import java.math.BigDecimal

class CardModelItem(private val context: Context, private val cardModel: CardModel) : CardItem {

    private val product = cardModel.product
    /**
     * The amount is formatted once, on first use; any exception, including a missing product
     * reaching !!, yields an empty string.
     */
    private val formattedAmount by lazy {
        try {
            CurrencyFormatter.formatCurrency(
                context,
                cardModel.getAvailableBalance(),
                cardModel.product!!.currency,
                LocaleCurrencyDao()
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A missing product counts as not fixed-value, while isBonusShown below counts it as shown.
     */
    override fun isFixedValue(): Boolean
        = product?.isFixedValue == Product.IS_FIXED_VALUE_YES || product?.hasChildItems() == true
    /**
     * A missing product compares as not a promo code, so its balance is shown.
     */
    override fun isBalanceShown(): Boolean
        = product?.redeemType != Product.REDEEM_TYPE_PROMO_CODE
    override fun isBonusShown(): Boolean
        = product?.showBonus ?: true
    override fun id(): String
        = cardModel.cardNumber ?: ""
    override fun imageUrl(): String
        = product?.imageUrl ?: ""
    override fun getFormattedBalance(): String
        = formattedAmount
    override fun getBonusRate(): BigDecimal
        = product?.bonusRate ?: BigDecimal.ZERO
    override fun name(): String
        = product?.name ?: ""
}
