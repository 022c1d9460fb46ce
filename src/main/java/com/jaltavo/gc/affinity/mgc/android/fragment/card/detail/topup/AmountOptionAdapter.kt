/*
 * Shows PayWithView options in a RecyclerView and passes a tapped row's option to the constructor
 * callback. onCreateViewHolder inflates each row through PayWithTotalsBinding, and
 * onBindViewHolder later looks that binding up from the item view to attach the option.
 * updateItems replaces the whole list and redraws every row.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.binding.PayWithTotalsBinding
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * 對 TopUp 的 Amount 做呈現
 */
class AmountOptionAdapter(private val itemClicked: (PayWithView) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val options = arrayListOf<PayWithView>()

    fun updateItems(list: List<PayWithView>) {
        options.clear()
        options.addAll(list)

        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This only finds a binding because onCreateViewHolder inflated the view through
        // DataBindingUtil. Otherwise getBinding returns null and the row is left unbound with no
        // click listener.
        val binding = DataBindingUtil.getBinding<PayWithTotalsBinding>(holder.itemView)
        binding?.let {
            it.option = options[position]
            // The listener is set again on each bind, so a reused view always reports the option
            // at its latest bound position.
            it.root.setOnClickListener { itemClicked(options[position]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<PayWithTotalsBinding>(LayoutInflater.from(parent.context), R.layout.component_top_up_amount_option, parent, false)
        return AmountOptionViewHolder(parent, binding.root)
    }

    class AmountOptionViewHolder(parent: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
}
