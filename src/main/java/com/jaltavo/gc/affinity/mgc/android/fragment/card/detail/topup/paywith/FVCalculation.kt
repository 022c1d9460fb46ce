/*
 * Builds a PayWithView for a top-up made of several child items, each picked with a count. The
 * gross total is the sum of each child's balance times its count. The discount is that total times
 * bonusRate, and the pay amount is the total minus the discount. Most texts are built once on
 * first use through lazy properties and then reused, while getPayAmountText formats again on every
 * call.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.format.IndonesianLocaleProvider
import java.math.BigDecimal

class FVCalculation(
        private val context: Context,
        private val cardModel: CardModel,
        private val bonusRate: BigDecimal,
        private val selected: List<Pair<ChildInfo, Int>>) : PayWithView {

    private val currencyDao = LocaleCurrencyDao()
    private val currencySymbol by lazy { CurrencyFormatter.getCurrencySymbol(cardModel.product?.currency ?: "") }

    private val payFormatted by lazy { CurrencyFormatter.formatNumber(getPayAmount()) }
    private val discountFormatted by lazy { CurrencyFormatter.formatNumber(bonusDiscount) }
    private val gainFormatted by lazy { CurrencyFormatter.formatNumber(gainAmount) }
    /**
     * Formats zero in the product's currency and checks whether the output begins with the symbol,
     * which tells where the symbol is placed.
     */
    private val symbolAtStart by lazy { CurrencyFormatter.formatCurrency(context, BigDecimal.ZERO, cardModel.product?.currency
            ?: "", currencyDao)
            .startsWith(currencySymbol)
    }

    /**
     * Example: one child with balance 50 and count 2, plus one with balance 100 and count 1, gives
     * 50×2 + 100×1 = 200.
     */
    private val grandTotal by lazy {
        // 計算失敗時視為 0
        try {
            var total: BigDecimal = BigDecimal.ZERO
            for (pair in selected) {
                val balance = pair.first.balance
                val amount = pair.second
                val multiply = balance.multiply(BigDecimal(amount))
                total = total.add(multiply)
            }
            total
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    /**
     * With a total of 200 and bonusRate 0.1, the discount is 20 and getPayAmount returns 180. No
     * rounding is applied to these values.
     */
    private val calculatedDiscount by lazy { grandTotal.multiply(bonusRate) }
    private val youWillGet by lazy {
        // Only the displayed text is rounded by the product; without a product the raw total is
        // shown.
        val roundedTotal = cardModel.product?.roundAmount(grandTotal)
                ?: grandTotal
        CurrencyFormatter.formatCurrency(context,
                roundedTotal,
                cardModel.product?.currency ?: "",
                currencyDao)
    }
    private val andGetDiscount by lazy {
        val schemeDefault = cardModel.product?.roundAmount(calculatedDiscount)
                ?: calculatedDiscount
        // Unlike youWillGet, this text uses the locale from IndonesianLocaleProvider.
        CurrencyFormatter.formatCurrencyForLocale(context,
                schemeDefault,
                cardModel.product?.currency ?: "",
                IndonesianLocaleProvider().value(), currencyDao)
    }

    /**
     * A zero total, including one from a failed calculation, makes this option unavailable.
     */
    override fun isAvailable(): Boolean
        = grandTotal > BigDecimal.ZERO
    override fun getPayAmount(): BigDecimal = grandTotal.subtract(calculatedDiscount)
    override fun isSymbolAtStart(): Boolean
        = symbolAtStart
    override fun getPayAmountText(): String
        = CurrencyFormatter.formatNumber(getPayAmount())
    override fun getBonusDiscountText(): String
        = discountFormatted
    override fun getCurrencySign(): String
        = currencySymbol
    override fun getBonusDiscountWithSymbol(): String
        = andGetDiscount
    override fun getBonusDiscount(): BigDecimal
        = calculatedDiscount
    override fun getGainAmount(): BigDecimal
        = grandTotal
    override fun getGainAmountText(): String
        = gainFormatted
}
