/*
 * Picks the amount-entry fragment for a card: a product with child items gets
 * EnterAmountFVFragment with the whole card, and any other card gets EnterAmountOVFragment with
 * only its number and the bonus.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import androidx.fragment.app.Fragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import java.math.BigDecimal

/**
 * 產生 AmountOption 的 Fragment，用來選擇儲值金額
 */
class AmountFragmentProvider(private val cardModel: CardModel,
                             private val bonus: BigDecimal)
    : ValueProvider<Fragment> {

    override fun value(): Fragment {
        // A null product gives a null result, which falls to else just as false does.
        return when (cardModel.product?.hasChildItems()) {
            true -> {
                EnterAmountFVFragment.newInstance(cardModel, bonus)
            }
            else -> {
                EnterAmountOVFragment.newInstance(cardModel.cardNumber ?: "", bonus)
            }
        }
    }
}
