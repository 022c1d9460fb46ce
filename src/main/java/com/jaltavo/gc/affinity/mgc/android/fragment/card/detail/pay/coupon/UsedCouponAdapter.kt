/*
 * Shows used coupons in a RecyclerView with the same name-based grouping of adjacent rows as the
 * unused list, plus an action button whose label, look and enabled state follow the card's state.
 * The provider is read once into a local list. The click callback receives this adapter and the
 * coupon, so the caller can remove that row with removeCoupon. After a removal every row gets a
 * background-only payload, which restyles the neighbours' group shapes without a full rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.ui.drawable.CardViewHolder

import com.jaltavo.gc.affinity.mgc.android.binding.CouponDetailBaseBinding
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.view.measures.DP

import common.value.source.ValueProvider

class UsedCouponAdapter(
        loadUsed: ValueProvider<List<CouponView>>,
        private val onClick: (UsedCouponAdapter, CouponView) -> Unit
) : RecyclerView.Adapter<CardViewHolder>() {
    /**
     * Read once at construction; removeCoupon edits only this copy.
     */
    private val coupons: ArrayList<CouponView> = ArrayList(loadUsed.value())
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val binding: CouponDetailBaseBinding? =
                DataBindingUtil.getBinding(holder.rootView)
        binding?.coupon = coupons[position]

        // Without a binding the row is left as recycled, with no button state or click handler
        // set.
        binding ?: return

        val undoButton = holder.findView(R.id.couponItem_undoButton) as Button
        val couponTransaction: CouponView = coupons[position]
        val card = couponTransaction.getCard()

        // Visibility is set on every bind because holders are recycled and every branch below
        // shows the button.
        undoButton.visibility = View.VISIBLE

        // Four states, checked in order: an expired card with a balance gets Delete on the
        // coupon_6 background. Otherwise the row gets the coupon_4 background, with Undo disabled
        // if the card has transactions, Undo enabled if it is not zero balance, and Delete when
        // neither holds.
        if (card.isExpired() && !card.isZeroBalance()) {
            holder.findView(R.id.couponItem_couponLayout)
                    .setBackgroundResource(R.drawable.coupon_6)
            undoButton.setText(R.string.Delete)
            undoButton.setBackgroundResource(R.drawable.bg_button_5)
            undoButton.isEnabled = true
        } else {
            holder.findView(R.id.couponItem_couponLayout)
                    .setBackgroundResource(R.drawable.coupon_4)
            // Transactions are checked before balance, so a card that has both transactions and a
            // balance still gets a disabled button.
            if (card.hasTransactions()) {
                undoButton.setText(R.string.Undo)
                undoButton.setBackgroundResource(R.drawable.bg_button_6)
                undoButton.isEnabled = false
            } else if (!card.isZeroBalance()) {
                undoButton.setText(R.string.Undo)
                undoButton.setBackgroundResource(R.drawable.bg_button_4)
                undoButton.isEnabled = true
            } else {
                undoButton.setText(R.string.Delete)
                undoButton.setBackgroundResource(R.drawable.bg_button_5)
                undoButton.isEnabled = true
            }
        }
        // The position is read at click time because removals shift rows without a full rebind;
        // NO_POSITION marks a row that is being removed, and the click is dropped.
        undoButton.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            onClick(this@UsedCouponAdapter, coupons[holder.adapterPosition])
        }
        bindGroupBackground(position, binding)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
                DataBindingUtil.inflate<CouponDetailBaseBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.component_coupon_3,
                        parent,
                        false
                ).root
        )
    }

    /**
     * Removes the coupon at its first index in the list, then sends PAYLOAD_BACKGROUND to all
     * remaining rows, because a removal can turn a neighbour's head or middle shape into a single
     * or bottom one.
     */
    fun removeCoupon(coupon: CouponView) {
        coupons.indexOf(coupon).let {
            coupons.removeAt(it)
            notifyItemRemoved(it)
            notifyItemRangeChanged(0, itemCount, "PAYLOAD_BACKGROUND")
        }
    }

    /**
     * A PAYLOAD_BACKGROUND payload reapplies only the group shape and leaves the button state and
     * texts as bound; other payload lists go to the full bind through the base class.
     */
    override fun onBindViewHolder(
            holder: CardViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        if (payloads.contains("PAYLOAD_BACKGROUND")) {
            val background = holder.rootView.findViewById<LinearLayout>(R.id.couponItem_background)
            DataBindingUtil.getBinding<CouponDetailBaseBinding>(background)?.let {
                bindGroupBackground(position, it)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Chooses head, middle, bottom or single from the two group-edge checks. Only head and single
     * show the group title, and only bottom and single get the 6.5dp bottom margin and the 16dp
     * bottom padding. Example: names A, B, B give row 0 single, row 1 head and row 2 bottom.
     */
    private fun bindGroupBackground(position: Int, binding: CouponDetailBaseBinding) {
        val greaterGroup = isGroupStart(position)
        val lessGroup = isGroupEnd(position)
        when {
            greaterGroup && lessGroup -> {
                applyLayout(binding, View.VISIBLE, R.drawable.bg_coupon_group_single, 6.5f, 6.5f, 16f)
            }
            !greaterGroup && lessGroup -> {
                applyLayout(binding, View.GONE, R.drawable.bg_coupon_group_bottom, 0f, 6.5f, 16f)
            }
            !greaterGroup && !lessGroup -> {
                applyLayout(binding, View.GONE, R.drawable.bg_coupon_group_middle, 0f, 0f, 0f)
            }
            else -> {
                applyLayout(binding, View.VISIBLE, R.drawable.bg_coupon_group_head, 6.5f, 0f, 0f)
            }
        }
    }

    /**
     * Margins are converted from dp to pixels and truncated; only the bottom padding is replaced,
     * and the other sides keep their current values.
     */
    private fun applyLayout(
            binding: CouponDetailBaseBinding,
            visibility: Int,
            resource: Int,
            topDp: Float = 0f,
            bottomDp: Float = 0f,
            padding: Float
    ) {
        binding.couponItemGroupTitle.visibility = visibility
        binding.couponItemBackground.setBackgroundResource(resource)
        binding.couponItemBackground.apply {
            val lp = this.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = DP(binding.couponItemValue.context, topDp).px().toInt()
                lp.bottomMargin = DP(binding.couponItemValue.context, bottomDp).px().toInt()
            }
            // Reassigning the params requests a layout, so the new margins apply.
            layoutParams = lp
            setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    DP(binding.couponItemValue.context, padding).px().toInt()
            )
        }
    }

    /**
     * Row 0 always starts a group, and the position - 1 read happens only for later rows.
     */
    private fun isGroupStart(position: Int): Boolean {
        return position == 0 || (coupons[position].productName != coupons[position - 1].productName)
    }

    /**
     * The last row always ends a group; otherwise a row ends its group where the next row has a
     * different name.
     */
    private fun isGroupEnd(position: Int): Boolean {
        return position == coupons.size - 1 || (coupons[position].productName != coupons[position + 1].productName)
    }
}
