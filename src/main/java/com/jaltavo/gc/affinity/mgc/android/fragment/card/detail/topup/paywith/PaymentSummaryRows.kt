/*
 * Builds three summary rows for the payment summary: the amount to pay, the discount and the total
 * received. Each amount is rounded by the card product and formatted with CurrencyFormatter. The
 * currency symbol comes from the product's currency code.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.SimpleSummaryEntry
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import common.value.source.ValueProvider
import java.math.BigDecimal

class PaymentSummaryRows(
    private val context: Context,
    private val cardModel: CardModel,
    private val amount: BigDecimal,
    private val bonusDiscount: BigDecimal,
    private val youWillGet: BigDecimal
) : ValueProvider<Array<PayOption>> {

    /**
     * The first row puts the currency symbol inside its label and leaves the third field empty.
     * The other two rows pass the symbol in parentheses as the third field. When product is null,
     * every amount shows as zero rather than the value passed in. Example: an amount of 100000 and
     * a discount of 5000 become rows for 100000, 5000 and the given total, each rounded by the
     * product.
     */
    override fun value(): Array<PayOption> = arrayOf(
        SimpleSummaryEntry(
            "${context.getString(R.string.You_will_pay)} (${CurrencyFormatter.getCurrencySymbol(cardModel.product?.currency ?: "")})",
            CurrencyFormatter.formatNumber(cardModel.product?.roundAmount(amount) ?: 0.toBigDecimal()),
            ""
        ),
        SimpleSummaryEntry(
            context.getString(R.string.Discount),
            CurrencyFormatter.formatNumber(cardModel.product?.roundAmount(bonusDiscount) ?: 0.toBigDecimal()),
            "(${CurrencyFormatter.getCurrencySymbol(cardModel.product?.currency ?: "")})"
        ),
        SimpleSummaryEntry(
            context.getString(R.string.You_will_get),
            CurrencyFormatter.formatNumber(cardModel.product?.roundAmount(youWillGet) ?: 0.toBigDecimal()),
            "(${CurrencyFormatter.getCurrencySymbol(cardModel.product?.currency ?: "")})"
        )
    )
}
