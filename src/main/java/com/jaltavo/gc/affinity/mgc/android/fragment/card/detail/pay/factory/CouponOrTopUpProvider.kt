/*
 * Chooses, for a card whose product has variations, between a coupon list and the top-up tab. It
 * asks the DAO for cards stored under this card's number as their parent, and any match means
 * coupons.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.factory

import androidx.fragment.app.Fragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.TopUpTabFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponFragment

class CouponOrTopUpProvider(
    private val dao: CardDao,
    private val cardModel: CardModel
) : ValueProvider<Fragment> {
    /**
     * A null card number is looked up as an empty string; a null or empty result means no coupons,
     * which yields the top-up tab.
     */
    private fun hasCoupons() = !dao.findByParentCard(cardModel.cardNumber ?: "").isNullOrEmpty()

    override fun value(): Fragment {
        return if (hasCoupons()) {
            CouponFragment.newInstance(cardModel)
        } else {
            TopUpTabFragment.newInstance(cardModel)
        }
    }
}
