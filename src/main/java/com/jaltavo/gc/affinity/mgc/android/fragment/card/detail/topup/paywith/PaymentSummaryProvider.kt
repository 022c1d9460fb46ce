/*
 * Chooses how the payment summary rows are built. If the card's product reports child items, the
 * rows come from PaymentSummaryRows; otherwise they come from PaySummaryProvider. Both receive the
 * same context, card, amount, bonus and total. The choice is made again on each value() call.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption
import common.value.source.ValueProvider
import java.math.BigDecimal

class PaymentSummaryProvider(
    private val context: Context,
    private val cardModel: CardModel,
    private val amount: BigDecimal,
    private val bonusDiscount: BigDecimal,
    private val youWillGet: BigDecimal
) : ValueProvider<Array<PayOption>> {


    override fun value(): Array<PayOption> =
        if (cardModel.product?.hasChildItems() == true) {
            PaymentSummaryRows(
                context,
                cardModel,
                amount,
                bonusDiscount,
                youWillGet
            ).value()
        } else {
            PaySummaryProvider(
                context,
                cardModel,
                amount,
                bonusDiscount,
                youWillGet
            ).value()
        }
}
