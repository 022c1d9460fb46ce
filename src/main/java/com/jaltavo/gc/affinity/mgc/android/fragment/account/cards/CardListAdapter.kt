/*
 * Holds its own list of AccountCardsView rows and rebinds the whole list on every setItems call.
 * Every row uses the component_credit_card_item layout through data binding. The add-card row
 * differs only in the title written over the binding afterwards.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.binding.AccountCardBindingBase
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * The account's card list: one component_credit_card_item row per saved card (CardItem) and the
 * add-card row (AddCardItem, titled "+Add a new card"). Tapping a row runs its action.
 */
class CardListAdapter : RecyclerView.Adapter<CardListAdapter.ViewHolder>() {

    private val items = ArrayList<AccountCardsView>()

    fun setItems(newItems: List<Any>) {
        items.clear()
        // Every element must implement AccountCardsView, or the cast throws.
        newItems.forEach { items.add(it as AccountCardsView) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.component_credit_card_item, parent, false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.setCardItem(item)
        // The binding is run immediately, so the add-card title set below comes after it and is
        // not replaced by a later binding pass.
        holder.binding.executePendingBindings()
        if (item is AddCardItem) {
            holder.itemView.findViewById<TextView>(R.id.componentCreditCard_title).text =
                "+" + holder.itemView.context.getString(R.string.Add_a_new_card)
        }
        // The listener is set again on each bind because holders are reused across positions. For
        // both CardItem and AddCardItem, onRefresh runs the onClick they were built with.
        holder.itemView.setOnClickListener { item.onRefresh() }
    }

    class ViewHolder(val binding: AccountCardBindingBase) : RecyclerView.ViewHolder(binding.root)
}
