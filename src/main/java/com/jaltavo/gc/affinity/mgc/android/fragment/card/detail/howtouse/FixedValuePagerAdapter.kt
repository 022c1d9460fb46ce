/*
 * Builds the six-page how-to guide for fixed-value products. The pages are four shared images,
 * then one image chosen for this product, then the final step page. The step page's button
 * publishes the key "howToUse_fixedValue" and closes the host. HowToUseFragment picks this adapter
 * when the product has a fixed value or child items.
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

class FixedValuePagerAdapter(
	manager: FragmentManager,
	private val product: ProductModel
): FragmentPagerAdapter(manager) {

	/**
	 * Redeem type is checked first, so an OTP, web view, PIN or card-number product gets its own
	 * image whatever its barcode format. Only other redeem types fall through to the barcode
	 * choice.
	 */
	private fun createProductPage(): Fragment {
		return when (product.redeemType) {
			Product.REDEEM_TYPE_OTP,
			Product.REDEEM_TYPE_OFFLINE_OTP -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____otp_fixvalue_1)

			Product.REDEEM_TYPE_WEB_VIEW -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____webpage)
			Product.REDEEM_TYPE_PIN_CODE -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____pin_code_1)
			Product.REDEEM_TYPE_CARD_NUMBER_ONLY -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____cardnumber_fixvalue_1)

			else -> when (product.barcodeFormat) {
				BarcodeFormat.QR_CODE -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____qr_fixvalue_1)
				else -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____fixvalue_5)
			}
		}
	}

	/**
	 * This count must match the positions handled in getItem, or pages will be missing or
	 * repeated.
	 */
	override fun getCount() = 6

	override fun getItem(position: Int): Fragment {
		return when (position) {
			0 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____fixvalue_1)
			1 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____fixvalue_2)
			2 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____fixvalue_3)
			3 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____fixvalue_4)
			4 -> createProductPage()
			5 -> HowToUseStepFragment.createFixedValueFragment()
			else -> HowToUseStepFragment.createFixedValueFragment()
		}
	}
}
