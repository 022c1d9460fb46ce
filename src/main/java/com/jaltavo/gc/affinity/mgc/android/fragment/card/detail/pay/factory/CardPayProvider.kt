/*
 * Picks the payment screen for a card. If the card's product has child items, it hands off to the
 * coupon-or-top-up choice; otherwise it hands off to the choice made by redeem type.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.factory

import androidx.fragment.app.Fragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao

class CardPayProvider(
    private val cardDao: CardDao,
    private val cardModel: CardModel
) : ValueProvider<Fragment> {
    /**
     * Both delegates are created lazily, so only the provider for the branch actually taken is
     * built, and at most once per instance.
     */
    private val couponTopUpProvider by lazy { CouponOrTopUpProvider(cardDao, cardModel) }
    private val productPayProvider by lazy { ProductPayProvider(cardModel) }
    /**
     * A null product counts as having no variations, so the card falls to the product branch.
     */
    private fun hasVariations() = cardModel.product?.hasChildItems() ?: false

    override fun value(): Fragment {
        return when {
            hasVariations() -> couponTopUpProvider.value()
            else -> productPayProvider.value()
        }
    }
}
