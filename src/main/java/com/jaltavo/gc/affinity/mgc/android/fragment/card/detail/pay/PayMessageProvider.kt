/*
 * Picks the pay-tab message from the card's product: a product with child items gets the
 * no-coupons prompt. Otherwise, including when the product is null, it returns the no-balance text
 * and the top-up bonus text joined by a newline.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R

class PayMessageProvider(private val context: Context,
                         private val cardModel: CardModel) : common.value.source.ValueProvider<String> {
    override fun value(): String {
        return if (cardModel.product?.hasChildItems() == true) {
            context.getString(R.string.Seems_like_you_don_t_have_any_coupon_yet__To_pay_something__you_need_some_coupons_)
        } else {
            context.getString(R.string.There_is_no_balance_in_your_account__To_pay_in_store__you_will_need_to_top_up_) +
                    "\n" + context.getString(R.string.When_you_topup__we_give_you_an_instant_bonus_)
        }
    }
}
