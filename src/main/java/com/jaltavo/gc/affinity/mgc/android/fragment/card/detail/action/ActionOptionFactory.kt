/*
 * Builds the list of card actions to show for a card, and each entry sends its tap to one
 * ActionListener method. Entries keep a fixed order: find stores, refund when allowed, refresh,
 * then how to use. A card in state "D" gets only the how-to-use entry.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action

import android.content.Context
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R

class ActionOptionFactory(private val context: Context,
                          private val card: CardModel,
                          private val profile: ProfilePreferences,
                          private val action: ActionListener): ValueProvider<List<CardActionView>> {

    override fun value(): List<CardActionView> {
        val result = ArrayList<CardActionView>()

        if (card.state != "D") {
            val storeItem = ActionItem(context.getString(R.string.Find_Stores)) { action.findStores() }
            result.add(storeItem)

            // Refund needs a nonzero balance, an available payment card, and a product that is not
            // fixed value and is refundable, so a null product leaves it out.
            val isCardPayAllowed = !card.isZeroBalance() && profile.isPaymentCardAvailable
            if (isCardPayAllowed && card.product?.isFixedValue == Product.IS_FIXED_VALUE_NO && card.product?.isRefundable == true) {
                val refund = ActionItem(context.getString(R.string.Refund)) { action.refund() }
                result.add(refund)
            }

            val refreshItem = ActionItem(context.getString(R.string.Refresh)) { action.refresh() }
            result.add(refreshItem)
        }

        // Added in every card state, so the returned list is never empty.
        val howToUseItem = ActionItem(context.getString(R.string.How_to_use)) { action.showHowToUse() }
        result.add(howToUseItem)

        return result
    }


    interface ActionListener {

        fun findStores()

        fun refund()

        fun refresh()

        fun showHowToUse()
    }
}
