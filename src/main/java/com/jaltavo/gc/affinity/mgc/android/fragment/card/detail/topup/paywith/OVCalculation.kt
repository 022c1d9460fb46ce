/*
 * Computes a top-up bonus from the preferred amount and a bonus rate, and exposes the paid amount,
 * bonus and total to PayWithView as raw BigDecimal values and locale-formatted text. Every derived
 * value is a lazy property, computed on first access and then reused. preferAmount is parsed into
 * grandTotal, which feeds calculatedBonus, and the formatted properties are built from those two.
 * The currency code comes from the card's product, with an empty code used when product is null.
 * The secondary constructor supplies the locale from IndonesianLocaleProvider.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.format.IndonesianLocaleProvider
import java.math.BigDecimal
import java.util.Locale

class OVCalculation(
    private val context: Context,
    private val cardModel: CardModel,
    private val bonusRate: BigDecimal,
    private val preferAmount: String,
    private val locale: Locale
) : PayWithView {

    /**
     * Takes the same inputs as the primary constructor, minus the locale, which it fills from
     * IndonesianLocaleProvider.
     */
    constructor(
        context: Context,
        cardModel: CardModel,
        bonusRate: BigDecimal,
        preferAmount: String
    ) : this(
        context,
        cardModel,
        bonusRate,
        preferAmount,
        IndonesianLocaleProvider().value()
    )

    /**
     * One DAO per instance, passed to each formatCurrencyForLocale call below.
     */
    private val currencyDao = LocaleCurrencyDao()

    private val currencySymbol by lazy {
        CurrencyFormatter.getCurrencySymbolForLocale(locale, cardModel.product?.currency ?: "")
    }

    // Whether the locale's currency format puts the symbol before the amount
    private val symbolAtStart by lazy {
        // Formats zero in the product currency and checks the prefix; the result depends on
        // currencySymbol being resolved with the same locale and currency.
        CurrencyFormatter.formatCurrencyForLocale(
            context, BigDecimal.ZERO, cardModel.product?.currency ?: "", locale, currencyDao
        ).startsWith(currencySymbol)
    }

    /**
     * Any parse failure, such as a blank string or "12,5" with a comma separator, gives zero
     * rather than throwing, and zero makes isAvailable() false; "100000" parses to 100000.
     */
    private val grandTotal by lazy {
        try {
            BigDecimal(preferAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    /**
     * The bonus keeps full BigDecimal precision here and is rounded only when formatted, so
     * gainAmount() and bonusDiscount() carry unrounded values.
     */
    private val calculatedBonus by lazy {
        // Example: 100000 × 0.05 gives 5000.00, whose scale is the sum of both operand scales.
        grandTotal.multiply(bonusRate)
    }

    private val andGetBonus by lazy {
        // Rounds through product.roundAmount before formatting; with no product the unrounded
        // bonus is formatted as is.
        CurrencyFormatter.formatCurrencyForLocale(
            context,
            cardModel.product?.roundAmount(calculatedBonus) ?: calculatedBonus,
            cardModel.product?.currency ?: "",
            locale,
            currencyDao
        )
    }

    private val bonusFormatted by lazy {
        CurrencyFormatter.formatNumberForLocale(locale, getBonusDiscount())
    }

    private val gainFormatted by lazy {
        CurrencyFormatter.formatNumberForLocale(locale, getGainAmount())
    }

    private val payFormatted by lazy {
        CurrencyFormatter.formatNumberForLocale(locale, getPayAmount())
    }

    private val youWillGet by lazy {
        // Example: 100000 + 5000.00 = 105000.00, rounded by the product before formatting.
        val totalAmount = grandTotal.add(calculatedBonus)
        CurrencyFormatter.formatCurrencyForLocale(
            context,
            cardModel.product?.roundAmount(totalAmount) ?: totalAmount,
            cardModel.product?.currency ?: "",
            locale,
            currencyDao
        )
    }

    override fun getBonusDiscountText(): String = bonusFormatted
    override fun getCurrencySign(): String = currencySymbol
    /**
     * Formats grandTotal on every call instead of reusing a cached string.
     */
    override fun getPayAmountText(): String = CurrencyFormatter.formatNumberForLocale(locale, grandTotal)
    override fun getBonusDiscount(): BigDecimal = calculatedBonus
    override fun getPayAmount(): BigDecimal = grandTotal
    /**
     * Recomputed on each call; it equals the unrounded total behind youWillGet.
     */
    override fun getGainAmount(): BigDecimal = grandTotal.add(calculatedBonus)
    override fun getGainAmountText(): String = gainFormatted
    /**
     * Strictly greater than zero, so a failed parse or a negative amount reports unavailable.
     */
    override fun isAvailable(): Boolean = grandTotal > BigDecimal.ZERO
    /**
     * isSymbolAtStart reports whether the symbol leads the formatted amount, found by formatting
     * zero and checking its prefix.
     */
    override fun isSymbolAtStart(): Boolean = symbolAtStart
    override fun getBonusDiscountWithSymbol(): String = andGetBonus
}
