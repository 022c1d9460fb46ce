/*
 * Builds a two-page guide for promo-code products: one image, then the step page that publishes
 * "howToUse_promoCode". The product is not needed, since every promo code gets the same pages.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.ImageFragment

class PromoCodePagerAdapter(manager: FragmentManager): FragmentPagerAdapter(manager) {

	override fun getCount(): Int {
		return 2
	}

	override fun getItem(position: Int): Fragment {
		return when (position) {
			0 -> ImageFragment.Factory.newInstance(R.drawable.how_to_use____promo_code_1)
			1 -> HowToUseStepFragment.createPromoCodeFragment()
			else -> HowToUseStepFragment.createPromoCodeFragment()
		}
	}
}
