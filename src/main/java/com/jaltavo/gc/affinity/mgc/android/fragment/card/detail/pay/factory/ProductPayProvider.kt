/*
 * Maps a card's product redeem type to the fragment that shows how to pay with it. Several redeem
 * types share a screen, and unmatched or missing types fall back to the barcode screen. The chosen
 * fragment then passes through a balance check that can swap in the top-up tab.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.factory

import androidx.fragment.app.Fragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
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
     * A null balance counts as 0, so a balance of null or 0 gives TopUpTabFragment, while 12.5
     * keeps the given fragment.
     */
    private fun topUpIfNoBalance(fragment: Fragment): Fragment {
        return when {
            (cardModel.balance?.toFloat() ?: 0f) <= 0f -> TopUpTabFragment.newInstance(cardModel)
            else -> fragment
        }
    }

    override fun value(): Fragment {
        val redeemType = cardModel.product?.redeemType ?: ""
        // The OTP and code screens receive only the number, so a missing number is passed on as an
        // empty string.
        val cardNumber = cardModel.cardNumber ?: ""
        // Numeric redeem type codes of the product
        val cardValue = when (redeemType) {
            Product.REDEEM_TYPE_MEMBER_CARD -> PlaceholderPayFragment()
            Product.REDEEM_TYPE_NORMAL, Product.REDEEM_TYPE_PIN_CODE -> BarcodeFragment.newInstance(cardModel)
            Product.REDEEM_TYPE_OTP -> OtpFragment.newInstance(cardNumber)
            // Type 5 is shown without the balance check
            Product.REDEEM_TYPE_PROMO_CODE -> return CodeFragment.newInstance(cardNumber)
            Product.REDEEM_TYPE_OFFLINE_OTP, Product.REDEEM_TYPE_CARD_NUMBER_ONLY -> CodeFragment.newInstance(cardNumber)
            Product.REDEEM_TYPE_SMART -> EnterAmountFragment.newInstance(cardModel)
            // The web view gets only the card token, with an empty string when it is null.
            Product.REDEEM_TYPE_WEB_VIEW -> WebViewFragment.newInstance(cardModel.token ?: "")
            else -> BarcodeFragment.newInstance(cardModel)
        }
        // Every branch that did not return early, including the barcode fallback, reaches this
        // check, so a card with no positive balance shows top-up instead of its redeem screen.
        return topUpIfNoBalance(cardValue)
    }
}
