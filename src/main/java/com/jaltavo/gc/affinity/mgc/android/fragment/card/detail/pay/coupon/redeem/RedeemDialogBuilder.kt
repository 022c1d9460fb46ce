/*
 * Chooses which redeem dialog to show for a coupon's card. As a value provider it builds a new
 * dialog fragment on each value() call, keyed on the redeem type of the card's product.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem

import androidx.fragment.app.DialogFragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView

class RedeemDialogBuilder(private val coupon: CouponView) : ValueProvider<DialogFragment> {
  override fun value(): DialogFragment {
    // Picks the redeem dialog by the product's redeem type code
    return when (coupon.card.product?.redeemType ?: "") {
      Product.REDEEM_TYPE_WEB_VIEW -> RedeemWebViewDialog.newInstance(coupon.card)
      Product.REDEEM_TYPE_OTP        -> RedeemOtpDialog.newInstance(coupon.card)
      Product.REDEEM_TYPE_PROMO_CODE,
      Product.REDEEM_TYPE_OFFLINE_OTP,
      Product.REDEEM_TYPE_CARD_NUMBER_ONLY     -> RedeemCodeDialog.factory.newInstance(coupon.card)
      else                                 -> RedeemBarcodeDialog.factory.newInstance(coupon.card)
    }
  }
}
