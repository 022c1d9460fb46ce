/*
 * Builds the three rows of the top-up payment summary: amount paid, bonus, and amount received.
 * Each amount is rounded by the card's product and then formatted. The product's currency symbol,
 * in parentheses, goes into the first row's label and is the subtitle of the other two. Every call
 * to value() rebuilds the rows from the constructor values.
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

class PaySummaryProvider(private val context: Context,
                         private val cardModel: CardModel,
                         private val amount:BigDecimal,
                         private val bonusDiscount: BigDecimal,
                         private val youWillGet:BigDecimal) : ValueProvider<Array<PayOption>> {
    override fun value(): Array<PayOption> {

        // A symbol such as "$" becomes "($)".
        val currencySymbol = "(${CurrencyFormatter.getCurrencySymbol(cardModel.product?.currency ?: "")})"
        // With no product, each amount falls back to a formatted zero instead of failing.
        return arrayOf(
            SimpleSummaryEntry(context.getString(R.string.You_will_pay) + " $currencySymbol",
                CurrencyFormatter.formatNumber(cardModel.product?.roundAmount(amount) ?: BigDecimal(0)),
                "",
            ),
            SimpleSummaryEntry(context.getString(R.string.Bonus), CurrencyFormatter.formatNumber(cardModel.product?.roundAmount(bonusDiscount) ?: BigDecimal(0)),
                currencySymbol
            ),
            SimpleSummaryEntry(   context.getString(R.string.You_will_get),
                CurrencyFormatter.formatNumber(cardModel.product?.roundAmount(youWillGet) ?: BigDecimal(0)),
                currencySymbol
            )
        )
    }
}
