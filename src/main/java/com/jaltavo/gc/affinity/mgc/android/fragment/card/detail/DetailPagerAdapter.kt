package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.fragment.RandomColorFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.factory.CardPayProvider
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferFragment

class DetailPagerAdapter(fragmentManager: FragmentManager,
                         private val data: CardModel,
                         private val dao: CardDao): FragmentPagerAdapter(fragmentManager) {

    /**
     * Redeem type 5 keeps only the pay and detail pages; transfer mode "T" gets four pages, any other three.
     */
    override fun getCount(): Int {
        return if (data.product?.redeemType == Product.REDEEM_TYPE_PROMO_CODE) 2 else if (data.product?.transferMode == "T") 4 else 3
    }

    /**
     * Positions 0 and 1 are always present; 2 exists when getCount returns 3 or 4, and 3 only when it returns 4.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> CardPayProvider(dao , data).value()
            1 -> DetailFragment.newInstance(data.itemCode ?: "")
            2 -> {
                // Transfer mode "T" puts the transfer page at position 2, otherwise history
                // appears at 2 as the last page.
                if (data.product?.transferMode == "T") {
                    TransferFragment.newInstance(data.cardNumber ?: "")
                } else {
                    HistoryFragment.newInstance(data.cardNumber ?: "")
                }
            }
            3 -> HistoryFragment.newInstance(data.cardNumber ?: "")
            else -> RandomColorFragment()
        }
    }

}
