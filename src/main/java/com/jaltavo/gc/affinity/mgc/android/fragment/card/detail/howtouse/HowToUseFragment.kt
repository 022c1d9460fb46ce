/*
 * Shows a full-screen dialog that the user cannot cancel, holding a swipeable how-to guide for one
 * product. The product comes in through the fragment arguments and decides which of three pager
 * adapters fills the ViewPager. The pages are created through childFragmentManager, so each page's
 * parentFragment is this dialog. Because the dialog implements CloseEvent, the final step page can
 * dismiss it. This is the only way out, since cancelling is turned off.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class HowToUseFragment : DialogFragment(), CloseEvent {

	companion object {
		private const val ARG_PRODUCT = "ARG_PRODUCT"

		/**
		 * Passing the product through arguments rather than a field keeps it across fragment
		 * recreation.
		 */
		fun newInstance(product: ProductModel): DialogFragment {
			val fragment = HowToUseFragment()
			val args = Bundle()
			args.putParcelable(ARG_PRODUCT, product)
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * If the arguments are missing, this falls back to a default ProductModel, so the guide still
	 * opens. The adapter is then chosen from that model's default values.
	 */
	private val product by lazy { arguments?.getParcelable<ProductModel>(ARG_PRODUCT) ?: ProductModel() }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// setStyle has to run here in onCreate, before onCreateDialog builds the dialog, or the
		// style is not applied.
		setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
		// With this off, Back and outside taps do not dismiss the dialog. Only close() can.
		isCancelable = false
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)

		// A window feature must be requested before any content is set, which DialogFragment does
		// after this method returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

		dialog.window?.apply {
			setBackgroundDrawableResource(android.R.color.transparent)

			attributes?.let {
				it.gravity = Gravity.BOTTOM

				// The edited attributes are assigned back so the window applies the new gravity.
				attributes = it
			}

			setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
		}

		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_how_to_use, container, false)
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val viewPager = view.findViewById<ViewPager>(R.id.howToUse_viewPager)

		// Promo code is tested first. A promo-code product with a fixed value still gets the
		// two-page promo guide.
		val adapter = when {
			product.redeemType == Product.REDEEM_TYPE_PROMO_CODE -> PromoCodePagerAdapter(childFragmentManager)
			// A product that has child items but no fixed value still gets the fixed-value guide.
			// Everything else gets the open-value guide.
			product.hasFixedValue || product.hasChildItems() -> FixedValuePagerAdapter(childFragmentManager, product)
			else -> OpenValuePagerAdapter(childFragmentManager, product)
		}

		viewPager.adapter = adapter
		// The indicator is bound after the adapter is set, so it can read the page count.
		view.findViewById<DotsIndicator>(R.id.howToUse_dotIndicator).setViewPager(viewPager)
	}

	/**
	 * Called by HowToUseStepFragment when its button is pressed.
	 */
	override fun close() {
		dismiss()
	}
}
