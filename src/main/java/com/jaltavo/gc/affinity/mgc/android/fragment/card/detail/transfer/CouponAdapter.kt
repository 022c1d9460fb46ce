/*
 * Shows a fixed list of coupons with a Transfer button on each row, and draws runs of neighbouring
 * coupons with the same productName as one visual group. onBindViewHolder decides where a row sits
 * in its group using isFirstInGroup and isLastInGroup. It then hands the matching background,
 * title visibility, margins and bottom padding to bindGroupLayout. Clicks report the coupon at the
 * holder's current position to the click callback.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.binding.CouponBaseBinding
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.view.measures.DP
import app.ui.drawable.CardViewHolder
import common.value.source.ValueProvider

/**
 * Lists coupons loaded once at construction; later changes to the source do not appear. The list
 * must already be ordered by productName for grouping to work.
 */
class CouponAdapter(
    loadUsed: ValueProvider<List<CouponView>>,
    private val click: (CouponView) -> Unit
) : RecyclerView.Adapter<CardViewHolder>() {

    private val coupons = mutableListOf<CouponView>()

    init {
        coupons.addAll(loadUsed.value())
    }

    /**
     * The binding is found on the view that onCreateViewHolder inflated through DataBindingUtil.
     * It is null if the view was not created that way, which is why every access here is
     * null-guarded.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<CouponBaseBinding>(holder.view)
        binding?.setCoupon(coupons[position])
        binding?.couponView?.actionButton.apply {
            this?.text = this?.context?.getString(R.string.Transfer)
            // The Transfer button is hidden for coupons whose card has transfer disabled.
            this?.visibility = if (coupons[position].card.isTransferDisabled()) View.GONE else View.VISIBLE
            this?.setOnClickListener {
                // The position is read at click time rather than captured at bind time, so a
                // recycled or moved holder still reports the right coupon. -1 means the holder has
                // no position, and the click is ignored.
                if (holder.adapterPosition == -1)
                    return@setOnClickListener
                click(coupons[holder.adapterPosition])
            }
        }

        // Neighbouring coupons with the same name are drawn as one group
        val isFirst = isFirstInGroup(position)
        val isLast = isLastInGroup(position)

        // For names A, A, A, B the rows become head, middle, bottom and single. Only head and
        // single show the group title. Only bottom and single get the 16dp bottom padding.
        if (isFirst && isLast) {
            bindGroupLayout(
                binding!!,
                View.VISIBLE, R.drawable.bg_coupon_group_single, 6.5f, 6.5f, 16f
            )
        } else if (!isFirst && !isLast) {
            bindGroupLayout(
                binding!!,
                View.GONE, R.drawable.bg_coupon_group_middle, 0f, 0f, 0f
            )
        } else {
            // In this branch exactly one of isFirst and isLast is true, so only one of the two
            // calls runs.
            if (isFirst) {
                bindGroupLayout(
                    binding!!,
                    View.VISIBLE, R.drawable.bg_coupon_group_head, 6.5f, 0f, 0f
                )
            }
            if (isLast) {
                bindGroupLayout(
                    binding!!,
                    View.GONE, R.drawable.bg_coupon_group_bottom, 0f, 6.5f, 16f
                )
            }
        }
    }

    /**
     * Every call sets every styled property, because recycled holders would otherwise keep the
     * previous row's margins or background. dp values are converted to pixels with DP and
     * truncated by toInt.
     */
    private fun bindGroupLayout(
        binding: CouponBaseBinding,
        labelVisibility: Int,
        groupBackground: Int,
        topMarginDp: Float,
        bottomMarginDp: Float,
        paddingDp: Float
    ) {
        binding.couponItemGroupTitle.visibility = labelVisibility
        binding.couponItemBackground.setBackgroundResource(groupBackground)

        binding.couponItemBackground.apply {
            layoutParams = layoutParams.apply {
                // Margins apply only when the parent's params support them; otherwise they are
                // silently skipped. Assigning layoutParams again makes the view pick up the new
                // margins.
                if (this is ViewGroup.MarginLayoutParams) {
                    topMargin = DP(binding.couponItemGroupTitle.context, topMarginDp).px().toInt()
                    bottomMargin = DP(binding.couponItemGroupTitle.context, bottomMarginDp).px().toInt()
                }
            }
            // Only the bottom padding changes, and the other three sides keep their current
            // values.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                DP(binding.couponItemGroupTitle.context, paddingDp).px().toInt()
            )
        }
    }

    /**
     * The size check short-circuits first, so position + 1 is never read past the end. For names
     * A, A, B, index 1 is last and index 2 is both first and last.
     */
    private fun isLastInGroup(position: Int): Boolean =
        position == (coupons.size - 1) || coupons[position].productName != coupons[position + 1].productName

    /**
     * position == 0 short-circuits, so position - 1 is never negative. For A, A, B, indices 0 and
     * 2 are first and index 1 is not.
     */
    private fun isFirstInGroup(position: Int): Boolean =
        position == 0 || coupons[position].productName != coupons[position - 1].productName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding: CouponBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.component_coupon_2,
            parent,
            false
        )
        return CardViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }
}
