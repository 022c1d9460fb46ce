/*
 * Shows a row per child-info entry with a number picker for choosing how many discounted items to
 * take, and keeps the chosen counts in the shared mutable list passed in. Each picker change
 * rewrites that row's pair, updates its subtotal and hands the whole list, zero counts included,
 * to the callback. It then rebinds every row with a payload so that only the plus buttons are
 * re-checked against the total limit.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.drawable.CardViewHolder
import com.jaltavo.gc.affinity.mgc.android.binding.NumberPickerBaseBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.NumberPicker
import java.math.BigDecimal

/**
 * The discount is a fraction of the balance, limit caps the summed count across all rows, and
 * enabled gates every picker.
 */
class CouponSelectionAdapter(

    private val data: MutableList<Pair<ChildInfo, Int>>,
    private val discount: BigDecimal,
    private var enabled: Boolean = true,
    private val limit: Int = 5,
    private val grandChange: (List<Pair<ChildInfo, Int>>) -> Unit
) :
    RecyclerView.Adapter<CardViewHolder>() {

    private fun notifySelectionChanged() {

        grandChange(data)
    }

    private fun updatePickerState(holder: CardViewHolder) {
        // Zero-count rows add nothing, so this is the total across all rows; with limit 5 and
        // counts 2 and 3, plus is disabled on every row.
        val currentSelection = selectedItems.sumOf { it.second }
        val couponNumberPicker =
            holder.rootView.findViewById<NumberPicker>(R.id.enterAmountFixedValue_amount)
        // Adding more is only allowed while the total count stays below the limit
        couponNumberPicker.setEnabledPlus(enabled && currentSelection < limit)

        couponNumberPicker.refreshEnabledState()
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {

        // The binding comes from the view inflated in onCreateViewHolder; if the view has none,
        // nothing is bound.
        val binding = DataBindingUtil.getBinding<NumberPickerBaseBinding>(holder.rootView)
        binding?.run {

            // Discounted price of one item, multiplied by the selected count
            val item = data[holder.adapterPosition]
            val defaultAmount = item.first.balance
            // Balance 100 and discount 0.1 give 10 off, 90 each, and 270 for a count of 3.
            val discountAmount = discount.multiply(item.first.balance)
            val amountTotal = defaultAmount.subtract(discountAmount)
            val numbersTotal = amountTotal.multiply(BigDecimal(item.second))
            subtitle = CurrencyFormatter.formatNumber(numbersTotal)

            binding.childInfo = data[holder.adapterPosition].first
            binding.enterAmountFixedValueCoupon.childInfo = data[holder.adapterPosition].first
            binding.enterAmountFixedValueCoupon.apply {
                // The fraction is shown as a percentage, so 0.15 becomes 15 inside the
                // parentheses.
                title = holder.rootView.context.getString(R.string.Discount) + "(" +
                        discount.multiply(BigDecimal(100)).stripTrailingZeros().toPlainString() + "%)"
                // The per-item discount is rounded half up to two decimals, so 19.99 × 0.15 =
                // 2.9985 shows as 3.00.
                code = CurrencyFormatter.formatNumber(
                    data[holder.adapterPosition].first.balance.multiply(discount)
                        .stripTrailingZeros().setScale(2, BigDecimal.ROUND_HALF_UP)
                )
            }

            enterAmountFixedValueAmount.apply {

                isEnabled = enabled
                setValue(data[holder.adapterPosition].second)
                setValueListener {
                    // The position is read when the listener fires, not when it was set, and Pair
                    // is immutable, so a new pair replaces the old one.
                    data[holder.adapterPosition] =
                        Pair(data[holder.adapterPosition].first, it)

                    val item = data[holder.adapterPosition]
                    val defaultAmount = item.first.balance
                    val discountAmount = discount.multiply(item.first.balance)
                    val amountTotal = defaultAmount.subtract(discountAmount)
                    val numbersTotal = amountTotal.multiply(BigDecimal(it))
                    subtitle = CurrencyFormatter.formatNumber(numbersTotal)
                    notifySelectionChanged()

                    // One row's change can push the shared total to or past the limit, so every
                    // row re-checks its plus button through the lighter payload path.
                    notifyItemRangeChanged(
                        0,
                        itemCount,
                        "PAYLOAD_NUMBER_EDITABLE"
                    )
                }
            }

            enterAmountFixedValueError.apply {

                visibility = if (data[holder.adapterPosition].first.isActive) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                val itemLeft = data[holder.adapterPosition].second

                // The message depends on this row's selected count, and zero picks the separate
                // string.
                text = if (itemLeft.equals(0)) {
                    context.getString(R.string.No_product_left_)
                } else {
                    context.getString(
                        R.string.Only__d_left_,
                        itemLeft
                    )
                }
            }


            updatePickerState(holder)
        }
    }

    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // With no payload, the base class falls back to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {

            payloads.forEach {
                when (it) {
                    "PAYLOAD_NUMBER_EDITABLE" -> {

                        updatePickerState(holder)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CardViewHolder = DataBindingUtil.inflate<NumberPickerBaseBinding>(
        LayoutInflater.from(parent.context),
        R.layout.component_enter_amount_fixed_value_item,
        parent,
        false,
    )
        .let(NumberPickerBaseBinding::getRoot)
        .let(::CardViewHolder)

    override fun getItemCount(): Int = data.size

    /**
     * Rebuilt on every read, in list order, keeping only entries whose count is above zero.
     */
    val selectedItems: List<Pair<ChildInfo, Int>> get() {

        val selectedItems = mutableListOf<Pair<ChildInfo, Int>>()

        data.forEach {
            if (it.second > 0) {
                selectedItems.add(it)
            }
        }

        return selectedItems
    }
}
