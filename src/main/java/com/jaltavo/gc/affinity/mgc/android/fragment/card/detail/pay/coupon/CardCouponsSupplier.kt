/*
 * Wraps each card of the given list in a CardCouponItem so the coupon adapters can read it as a
 * CouponView list; each call to value() builds new items in the list's order.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon

import android.content.Context

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository

import common.value.source.ValueProvider

class CardCouponsSupplier(
        private val context: Context,
        private val transactionDao: TransactionRepository,
        private val cards: List<CardModel>
) : ValueProvider<List<CouponView>> {
    override fun value(): List<CouponView> {
        return cards.mapIndexed { _, card ->
            CardCouponItem(context, transactionDao, card)
        }
    }
}
