/*
 * Builds the five-page how-to guide for open-value products. The pages are three shared images,
 * then one image chosen for this product, then the final step page, which publishes "howToUse".
 * HowToUseFragment picks this adapter when the product is not a promo code and has neither a fixed
 * value nor child items.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.ImageFragment

class OpenValuePagerAdapter(
	manager: FragmentManager,
	private val product: ProductModel
): FragmentPagerAdapter(manager) {

	/**
	 * Unlike the fixed-value guide, there is no web view or PIN branch here. Those redeem types
	 * fall through to the barcode choice below.
	 */
	private fun createProductPage(): Fragment {
		return when (product.redeemType) {
			Product.REDEEM_TYPE_OTP,
			Product.REDEEM_TYPE_OFFLINE_OTP -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____otp_openvalue_1)

			Product.REDEEM_TYPE_CARD_NUMBER_ONLY -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____cardnumber_openvalue_1)

			else -> when (product.barcodeFormat) {
				BarcodeFormat.QR_CODE -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____qr_openvalue_1)
				else -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____openvalue_4)
			}
		}
	}

	/**
	 * This count must match the positions handled in getItem.
	 */
	override fun getCount() = 5

	override fun getItem(position: Int): Fragment {
		return when (position) {
			0 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____openvalue_1)
			1 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____openvalue_2)
			2 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____openvalue_3)
			3 -> createProductPage()
			4 -> HowToUseStepFragment.createHowToUseFragment()
			else -> HowToUseStepFragment.createHowToUseFragment()
		}
	}
}
