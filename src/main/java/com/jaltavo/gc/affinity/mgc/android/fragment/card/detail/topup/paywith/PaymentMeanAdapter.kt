/*
 * Shows the selectable payment means in a RecyclerView and tracks which one is selected.
 * setPaymentMeans replaces the list and picks the first selection, and taps, selectMean and
 * removeMeanAt change it later. A selection change redraws only row backgrounds through the
 * "PAYLOAD_SELECTED_BORDER" payload, which the three-argument onBindViewHolder handles without
 * rebinding the row's content. Each item fills its own row through bindView, and the item's class
 * picks the view type and so the layout.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.drawable.CardViewHolder
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.AddCardPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.BankTransferAction
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.EmptyPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.GoPayPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.MyWooPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayWithItem
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayrollPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.SavedCardPaymentMean
import com.jaltavo.gc.affinity.mgc.android.id.R

class PaymentMeanAdapter(
    private val context: Context,
) : RecyclerView.Adapter<CardViewHolder>() {
    /**
     * Adapter-owned list; setPaymentMeans copies the caller's items into it.
     */
    private val paymentMeans = arrayListOf<PayWithItem>()
    /**
     * Compared with == against list items, and the item classes shown don't override equals, so
     * this is an identity check. A placeholder that isn't in the list highlights no row.
     */
    var selectedMean:PayWithItem = EmptyPaymentMean(context)
        private set

    fun setPaymentMeans(newData: List<PayWithItem>) {
        // An empty list leaves a fresh placeholder selected.
        selectedMean = if (newData.isNotEmpty()) newData[0] else EmptyPaymentMean(context)
        // Check if there is a default item, if yes use as selected item
        newData.forEach {
            // Every default item overwrites the selection, so the last default item wins, not the
            // first.
            if (it.isDefault()) {
                selectedMean = it
            }
        }

        paymentMeans.clear()
        paymentMeans.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CardViewHolder, index: Int) {
        val meanContainer = paymentMeans[index]
        val view = holder.rootView
        meanContainer.bindView(view)

        // click listener
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time because the index bound earlier goes stale after
            // notifyItemRemoved, which doesn't rebind the rows below the removed one.
            selectMean(holder.adapterPosition)
        }

        // selection
        val isSelected = selectedMean == paymentMeans[index]
        // Both cases set the background, because a recycled holder may still carry the selected
        // drawable.
        if (isSelected) {
            holder.itemView.setBackgroundResource(R.drawable.bg_payment_mean_selected)
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any other payload, or none, falls back to a full bind through super, which calls the
        // two-argument version.
        if (payloads.contains("PAYLOAD_SELECTED_BORDER")) {
            // selection
            val isSelected = selectedMean == paymentMeans[position]
            if (isSelected) {
                holder.itemView.setBackgroundResource(R.drawable.bg_payment_mean_selected)
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Type 2, used for the placeholder and for any unmatched item, gets a bare View with no
        // child views.
        val view = when(viewType) {
            // saved card, My Woo, payroll
            1, 4, 6 ->
                LayoutInflater.from(parent.context).inflate(R.layout.component_payment_mean_1, parent, false)
            // GoPay, add card, bank transfer
            3, 5, 7 ->
                LayoutInflater.from(parent.context).inflate(R.layout.component_payment_mean_3, parent, false)
            else -> View(parent.context)
        }
        return CardViewHolder(view)
    }

    fun getPaymentMean(position: Int) = paymentMeans[position]

    fun removeMeanAt(index: Int) {
        if (paymentMeans[index] == selectedMean) {
            // When the selected item goes, the first remaining item becomes the new selection (a
            // placeholder when none remains), and its row is redrawn as selected.
            paymentMeans.remove(paymentMeans[index])
            selectedMean = if (paymentMeans.isNotEmpty()) paymentMeans[0] else EmptyPaymentMean(context)
        } else {
            paymentMeans.removeAt(index)
        }
        // Rows after the removed one shift up, and the payload pass then redraws every remaining
        // border, including the new selection's.
        notifyItemRemoved(index)
        notifyItemRangeChanged(0, paymentMeans.size, "PAYLOAD_SELECTED_BORDER")
    }

    /**
     * Only records the selection and redraws borders; the item's own select() is not called here.
     * Tapping the row that is already selected does nothing.
     */
    fun selectMean(index: Int) {
        if (selectedMean == paymentMeans[index]) return
        selectedMean = paymentMeans[index]
        // update borders (do not update all items with `notifyDataSetChanged()`)
        notifyItemRangeChanged(0, paymentMeans.size, "PAYLOAD_SELECTED_BORDER")
    }

    override fun getItemCount() = paymentMeans.size

    // view types: 1 saved card, 2 empty, 3 GoPay, 4 My Woo, 5 add card, 6 payroll, 7 bank transfer
    override fun getItemViewType(position: Int) =
        when (paymentMeans[position]) {
            is SavedCardPaymentMean -> 1
            is GoPayPaymentMean -> 3
            is MyWooPaymentMean -> 4
            is AddCardPaymentMean -> 5
            is PayrollPaymentMean -> 6
            is BankTransferAction -> 7
            else -> 2
        }

}
