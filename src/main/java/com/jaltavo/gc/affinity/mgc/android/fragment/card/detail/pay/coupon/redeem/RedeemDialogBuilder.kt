package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem

import androidx.fragment.app.DialogFragment
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView

class RedeemDialogBuilder(private val coupon: CouponView) : ValueProvider<DialogFragment> {
  override fun value(): DialogFragment {
    // Picks the redeem dialog by the product's redeem type code
    return when (coupon.card.product?.redeemType ?: "") {
      6 -> RedeemWebViewDialog.newInstance(coupon.card)
      2        -> RedeemOtpDialog.newInstance(coupon.card)
      // A code not listed here, including a missing product, falls through to the barcode dialog.
      5,
      4,
      8     -> RedeemCodeDialog.factory.newInstance(coupon.card)
      else                                 -> RedeemBarcodeDialog.factory.newInstance(coupon.card)
    }
  }
}
