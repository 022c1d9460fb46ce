/*
 * Lists the ways a card can be transferred and starts the chosen one. TransferItemFactory builds
 * the list items for the card number. Tapping an item runs its performAction. Results come back
 * through two callbacks. When permission request 1102 is granted, the QR scanner is launched. When
 * a scan returns as request 40021, its text is parsed as a URI and opened as a
 * TransferSheetFragment. If the card's product has child items, the heading changes to the coupon
 * wording.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailView
import com.jaltavo.gc.affinity.mgc.android.id.R

class TransferFragment : Fragment() {
	/**
	 * Read once on first use; missing arguments or a missing key give an empty string.
	 */
	private val cardNumber by lazy { arguments?.getString("ARG_CARD_NUMBER", "") ?: "" }

	private fun showUnrecognizedToast() {
		// Throws if the fragment is no longer attached to a context.
		Toast.makeText(context ?: throw NullPointerException(), "Unrecognized qrcode", Toast.LENGTH_SHORT).show()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) return
		when (requestCode) {
			//QR_CODE
			40021 -> {
				// Null data, a missing result extra, or any exception from parsing, building or
				// showing the sheet all end in the same toast.
				try {
					(data ?: return showUnrecognizedToast())
						.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SCAN_BARCODE_RESULT")
						?.run {
							// The sheet gets this fragment's card number, the scanned text as a
							// URI, and the source tag "qrcode".
							TransferSheetFragment.fromQrUri(cardNumber, Uri.parse(this), "qrcode").show(
								(fragmentManager ?: throw NullPointerException()),
								null,
							)
						} ?: showUnrecognizedToast()
				} catch (err: Exception) {
					showUnrecognizedToast()
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_transfer, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 1102) {
			// Only denied entries are kept, so an empty result means every permission was granted.
			// An empty grantResults array also passes and launches the scanner.
			if (grantResults.toList().filterIndexed { i, r -> r != PackageManager.PERMISSION_GRANTED }.isEmpty()) {
				BarcodeHelper.scanQrFromFragment(this)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// If the card is not found or has no product, the layout's default text stays.
		CardDao().findByCardNumber(cardNumber)?.product?.apply {
			if (this.hasChildItems()) {
				view.findViewById<TextView>(R.id.textView8).apply {
					text = getString(R.string.Transfer_one_coupon_to_a_friend__Please_choose_how_you_want_to_tell_your_friend_)
				}
			}
		}

		view.findViewById<RecyclerView>(R.id.transfer_recyclerView).apply {
			adapter =
				ItemAdapter(this@TransferFragment, ItemDiffCallback())
		}
	}

	/**
	 * Both checks compare only the title, so two items with the same title count as the same,
	 * unchanged item.
	 */
	class ItemDiffCallback : DiffUtil.ItemCallback<CardDetailView>() {
		override fun areItemsTheSame(oldItem: CardDetailView, newItem: CardDetailView): Boolean {
			return oldItem.title == newItem.title
		}

		override fun areContentsTheSame(oldItem: CardDetailView, newItem: CardDetailView): Boolean {
			return oldItem.title == newItem.title
		}
	}

	class ItemAdapter(
		private val fragment: TransferFragment,
		diffCallback: DiffUtil.ItemCallback<CardDetailView>,
	) : ListAdapter<CardDetailView, RecyclerView.ViewHolder>(diffCallback) {
		/**
		 * Built on first access, after the fragment exists. getItem and getItemCount are
		 * overridden to read this list instead of any list given to ListAdapter.
		 */
		private val items by lazy {
			TransferItemFactory(fragment, fragment.cardNumber).value()
		}

		override fun getItem(position: Int) = items[position]

		override fun getItemCount(): Int = items.size

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			getItem(position).also { item ->
				holder.itemView.findViewById<ImageView>(R.id.componentTransferValueItem_imageView).apply {
					setImageDrawable(item.icon)
				}
				holder.itemView.findViewById<TextView>(R.id.componentTransferValueItem_title).apply {
					text = item.title
				}
				// A new listener is set on each bind, so a recycled row runs the action of the
				// item it now shows.
				holder.itemView.setOnClickListener(ItemClickListener(item))
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return ItemViewHolder(
				parent,
				LayoutInflater
					.from(parent.context)
					.inflate(R.layout.component_transfer_value_item, parent, false),
			)
		}

		class ItemViewHolder(itemView: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

		class ItemClickListener(private val item: CardDetailView) : View.OnClickListener {
			override fun onClick(v: View) {
				// Tapping an item runs its action.
				item.performAction()
			}
		}
	}

	companion object TransferFragmentFactory {
		/**
		 * Stores the card number under ARG_CARD_NUMBER, which cardNumber reads later.
		 */
		fun newInstance(cardNumber: String): Fragment {
			return TransferFragment().apply {
				arguments =
					Bundle().apply {
						putString("ARG_CARD_NUMBER", cardNumber)
					}
			}
		}
	}
}
