package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.factory

import androidx.fragment.app.Fragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.BarcodeFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.CodeFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.OtpFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.PlaceholderPayFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.TopUpTabFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem.EnterAmountFragment
import app.ui.webview.WebViewFragment

class ProductPayProvider(private val cardModel: CardModel) : ValueProvider<Fragment> {
    /**
     * A null balance counts as zero, so a card with zero, negative or unknown balance always gets
     * the top-up screen instead of the given fragment.
     */
    private fun topUpIfNoBalance(fragment: Fragment): Fragment {
        return when {
            (cardModel.balance?.toFloat() ?: 0f) <= 0f -> TopUpTabFragment.newInstance(cardModel)
            else -> fragment
        }
    }

    override fun value(): Fragment {
        val redeemType = cardModel.product?.redeemType ?: ""
        val cardNumber = cardModel.cardNumber ?: ""
        // Numeric redeem type codes of the product
        val cardValue = when (redeemType) {
            3 -> PlaceholderPayFragment()
            0, 7 -> BarcodeFragment.newInstance(cardModel)
            2 -> OtpFragment.newInstance(cardNumber)
            // Type 5 is shown without the balance check
            5 -> return CodeFragment.newInstance(cardNumber)
            4, 8 -> CodeFragment.newInstance(cardNumber)
            1 -> EnterAmountFragment.newInstance(cardModel)
            // A missing token is passed as an empty string rather than skipping the web view.
            6 -> WebViewFragment.newInstance(cardModel.token ?: "")
            else -> BarcodeFragment.newInstance(cardModel)
        }
        // Every type except 5 goes through the balance check, including the placeholder and web
        // view screens.
        return topUpIfNoBalance(cardValue)
    }
}
