/*
 * Shows the coupons of a card that can be transferred by the chosen approach and hands the picked
 * one to the transfer form. The approach key and card number come from the fragment arguments,
 * which newInstance sets. The approach's icon and name fill the header. Coupons are the card's
 * active child cards whose balance equals their product's face value. Tapping a coupon asks the
 * parent FragmentNavigator to swap in a TransferFormFragment that gets the same arguments plus
 * that coupon's card number and amount.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.fragment.FragmentNavigator
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CardCouponsSupplier
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share2.ApproachProvider
import com.jaltavo.gc.affinity.mgc.android.id.R
import java.math.BigDecimal

class CouponSelectionFragment : Fragment() {
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// A missing ARG_APPROACH is passed on as an empty string, not null.
		val appItem = ApproachProvider(view.context, arguments?.getString("ARG_APPROACH") ?: "").value()
		view.findViewById<ImageView>(R.id.transferTypeIcon).setImageDrawable(appItem.icon)
		view.findViewById<TextView>(R.id.transferTypeText).text = appItem.name

		view.findViewById<RecyclerView>(R.id.childCard_list).apply {
			layoutManager = LinearLayoutManager(view.context)
			val transactionRepository = TransactionRepository()
			// Only coupons whose balance still equals the product's face value can be transferred
			val coupons =
				CardDao().findActiveChildCards(arguments?.getString("ARG_CARD_NUMBER") ?: "", TransactionRepository())?.filter {
					// Kotlin == here calls BigDecimal.equals, which also compares scale, so 10.0
					// and 10.00 do not match. A coupon with no product is kept only if its balance
					// is also null.
					it.balance == it.product?.faceValue
				} ?: listOf()
			// Only the empty-list view is shown here; the adapter is still set, with an empty
			// list.
			if (coupons.isEmpty()) {
				view.findViewById<TextView>(R.id.emptyList_icon).apply {
					visibility = View.VISIBLE
				}
			}
			adapter =
				CouponAdapter(
					CardCouponsSupplier(
						view.context,
						transactionRepository,
						coupons,
					),
				) { coupon ->
					(this@CouponSelectionFragment.parentFragment as? FragmentNavigator)?.apply {
						// If the parent fragment is not a FragmentNavigator, the tap does nothing.
						TransferFormFragment().apply {
							// The bundle copies all of this fragment's arguments, so ARG_APPROACH
							// carries over. ARG_CARD_NUMBER is then overwritten with the coupon's
							// own card number.
							arguments = Bundle(this@CouponSelectionFragment.arguments).apply {
								putString("ARG_CARD_NUMBER", coupon.card.cardNumber)
								// A null coupon balance is sent on as zero.
								putSerializable("ARG_AMOUNT", coupon.card.balance ?: BigDecimal.ZERO)
							}
						}.let(this::replaceFragment)
					}
				}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.transfer_fixed_value_selection, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object CouponSelectionFactory {
		/**
		 * The bundle should hold ARG_APPROACH and ARG_CARD_NUMBER; either one missing is read as
		 * an empty string.
		 */
		fun newInstance(bundle: Bundle): Fragment {
			return CouponSelectionFragment().apply {
				arguments = bundle
			}
		}
	}
}
