/*
 * Keeps an in-memory list of messages and binds each one to an inbox_item row through data
 * binding, coloring rows by their status string. Callers replace or empty the list with setData or
 * clear, drop one row with removeItem, or flip every "U" status to "R" with markUnreadAsRead. Each
 * of these is followed by a notify call so the RecyclerView redraws. A row tap hands that row's
 * MessageModel to the itemClick lambda given at construction.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.inbox

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.drawable.CardViewHolder
import com.jaltavo.gc.affinity.mgc.android.binding.MessageItemBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel
import com.jaltavo.gc.affinity.mgc.android.id.R

internal class InboxAdapter(private val itemClick: ((MessageModel) -> Unit)) : RecyclerView.Adapter<CardViewHolder>() {

    //  region Custom methods
    fun getItem(position: Int) = messages[position]
    /**
     * Returns the backing list itself rather than a copy, so it reflects later setData, removeItem
     * and clear calls.
     */
    val messageList: List<MessageModel> get() = messages
    fun markUnreadAsRead() {
        // Changes the model objects in place; the filtered list only selects them, and statuses
        // other than "U" are left alone.
        messages.filter { it.status == "U" }.onEach { it.status = "R" }
        notifyDataSetChanged()

    }

    //  endregion
    //  region Override methods
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<MessageItemBinding>(holder.rootView())
        binding?.apply { message = messages[position] }
        val status = messages[position].status

        binding?.apply {
            // Only "U" and "R" set colors; any other status keeps whatever colors the recycled row
            // last had.
            when (status) {
                "U" -> {
                    root.setBackgroundColor(Color.parseColor("#F4FCFF"))
                    primaryView?.setTextColor(Color.parseColor("#00A1E9"))
                }
                "R" -> {
                    root.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    primaryView?.setTextColor(root.resources.getColor(R.color.theme_color_g4))
                }
            }
        }

        // Reads the holder's adapter position at tap time rather than the bound position, so a row
        // shifted by removeItem still reports its own message.
        binding?.root?.setOnClickListener { itemClick(messages[holder.adapterPosition]) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binder = DataBindingUtil.inflate<MessageItemBinding>(LayoutInflater.from(parent.context), R.layout.inbox_item, parent, false)
        return CardViewHolder(binder.root)
    }

    override fun getItemCount() = messages.count()
    //  endregion

    fun setData(newData: List<MessageModel>) {
        messages.clear()
        messages.addAll(newData)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        messages.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clear() {
        messages.clear()
        notifyDataSetChanged()
    }

    private val messages = arrayListOf<MessageModel>()
}
