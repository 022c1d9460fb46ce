/*
 * Provides the last page of every guide. Its button publishes a key to PaperOneShotPreference and
 * then asks the parent fragment to close. The three factories differ only in the key they store,
 * one each for the fixed-value, open-value and promo-code guides.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.PaperOneShotPreference
import com.jaltavo.gc.affinity.mgc.android.id.R

class HowToUseStepFragment : Fragment() {

	companion object {
		private const val ARG_FIRE_KEY = "ARG_FIRE_KEY"

		private fun newFragment(key: String): Fragment {
			return HowToUseStepFragment().apply {
				arguments = Bundle().apply { putString(ARG_FIRE_KEY, key) }
			}
		}

		fun createFixedValueFragment(): Fragment {
			return newFragment("howToUse_fixedValue")
		}

		fun createHowToUseFragment(): Fragment {
			return newFragment("howToUse")
		}

		fun createPromoCodeFragment(): Fragment {
			return newFragment("howToUse_promoCode")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_how_to_use_final, container, false).apply {
			findViewById<View>(R.id.howToUse_goButton).setOnClickListener {
				// A missing or empty key falls back to "howToUse". The parent is closed only if it
				// implements CloseEvent, as HowToUseFragment does. If the page is hosted anywhere
				// else, the key is still published but nothing closes.
				PaperOneShotPreference.getInstance().publish((arguments?.getString(ARG_FIRE_KEY) ?: "").ifEmpty { "howToUse" })
				(parentFragment as? CloseEvent)?.close()
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
