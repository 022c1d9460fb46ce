package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon

import android.content.Context
import android.text.format.DateFormat

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter

import java.math.BigDecimal

class CardCouponItem(
    private val context: Context,
    dao: TransactionRepository,
    private val card: CardModel
) : CouponView {

    override fun getProductName(): String {
        // A card with no product yields an empty name, so all such cards fall into one group in
        // the adapters, which group adjacent items by equal names.
        return card.product?.name ?: ""
    }

    override fun getBalanceText(): String {
        return CurrencyFormatter.formatNumber(card.balance ?: BigDecimal.ZERO)
    }

    override fun getExpiry(): String {
        // An expiry of 0 means no expiry date, so nothing is shown rather than the epoch date.
        return if (card.expiryDate != 0L)
            context.getString(R.string.Exp_) + " " + DateFormat.getDateFormat(context).format(
                card.expiryDate
            )
        else
            ""
    }

    override fun getCard(): CardModel {
        return card
    }
}
