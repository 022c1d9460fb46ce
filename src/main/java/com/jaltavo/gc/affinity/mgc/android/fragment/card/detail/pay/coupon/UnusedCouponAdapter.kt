/*
 * Shows unused coupons in a RecyclerView and draws adjacent coupons that share a product name as
 * one visual group. The list is copied once from the provider at construction and afterwards
 * changes only through removeCard. A full bind sets the coupon on the data binding, wires the
 * redeem button to onClick and styles the group background. After a removal, removeCard sends a
 * background-only payload to every row, so the partial bind restyles the neighbours without
 * rebinding them.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.ui.drawable.CardViewHolder

import com.jaltavo.gc.affinity.mgc.android.binding.CouponBaseBinding
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.view.measures.DP

import common.value.source.ValueProvider

class UnusedCouponAdapter(
        data: ValueProvider<List<CouponView>>,
        private val onClick: (CouponView) -> Unit
) : RecyclerView.Adapter<CardViewHolder>() {
    /**
     * Copied into a mutable list because removeCard deletes rows; the provider is read only here,
     * so later changes in its source do not reach the adapter.
     */
    private val coupons: ArrayList<CouponView> = ArrayList(data.value())
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val binding: CouponBaseBinding? =
                DataBindingUtil.getBinding(holder.rootView)
        binding?.coupon = coupons[position]
        holder.findView(R.id.couponItem_redeemButton)
                .setOnClickListener {
                    // The position is read at click time, not captured at bind, because removals
                    // shift rows without rebinding them; NO_POSITION means the row is leaving the
                    // list, so the click is ignored.
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    onClick.invoke(coupons[holder.adapterPosition])
                }
        // Skipped when the root view has no binding, and then the row keeps the background its
        // recycled view already had.
        binding?.let {
            bindGroupBackground(position, it)
        }
    }

    /**
     * Partial bind: a PAYLOAD_BACKGROUND payload restyles only the group shape and margins. Any
     * other payload list, including an empty one, falls through to the full bind via the base
     * class.
     */
    override fun onBindViewHolder(
            holder: CardViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        if (payloads.contains("PAYLOAD_BACKGROUND")) {
            val background = holder.rootView.findViewById<LinearLayout>(R.id.couponItem_background)
            DataBindingUtil.getBinding<CouponBaseBinding>(background)?.let {
                bindGroupBackground(position, it)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Picks one of four shapes from whether the row starts and ends its group. Example with names
     * A, A, B: row 0 starts but does not end (head, title shown), row 1 ends but does not start
     * (bottom, title hidden), and row 2 does both (single).
     */
    private fun bindGroupBackground(position: Int, binding: CouponBaseBinding) {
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
                // Reached only when the row starts a group but does not end it.
                applyLayout(binding, View.VISIBLE, R.drawable.bg_coupon_group_head, 6.5f, 0f, 0f)
            }
        }
    }

    /**
     * Sets the title visibility and the background, converts the dp margins to whole pixels (toInt
     * drops the fraction) and replaces only the bottom padding, keeping the other three sides.
     */
    private fun applyLayout(
            binding: CouponBaseBinding,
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
                lp.topMargin = DP(binding.couponView.couponItemValue.context, topDp).px().toInt()
                lp.bottomMargin = DP(binding.couponView.couponItemValue.context, bottomDp).px().toInt()
            }
            // Assigning the params back makes the view request a new layout, so the changed
            // margins take effect.
            layoutParams = lp
            setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    DP(binding.couponView.couponItemValue.context, padding).px().toInt()
            )
        }
    }

    private fun isGroupStart(position: Int): Boolean {
        // Position 0 always starts a group; otherwise a group starts where the name differs from
        // the previous row.
        return position == 0 || (coupons[position].productName != coupons[position - 1].productName)
    }

    /**
     * The last row always ends a group; the position + 1 read is reached only for earlier rows, so
     * it stays in range.
     */
    private fun isGroupEnd(position: Int): Boolean {
        return position == coupons.size - 1 || (coupons[position].productName != coupons[position + 1].productName)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
                DataBindingUtil.inflate<CouponBaseBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.component_coupon_2,
                        parent,
                        false
                ).root
        )
    }

    /**
     * Removes only the first coupon whose card number matches; if none matches, the list is left
     * untouched. All rows then get the background payload because one removal can change a
     * neighbour's shape: with A, A, B, removing row 1 turns row 0 from a head into a single.
     */
    fun removeCard(cardNumber: String) {
        coupons.withIndex().firstOrNull {
            it.value.getCard().cardNumber == cardNumber
        }?.let {
            coupons.removeAt(it.index)
            notifyItemRemoved(it.index)
            notifyItemRangeChanged(0, itemCount, "PAYLOAD_BACKGROUND")
        }
    }
}
