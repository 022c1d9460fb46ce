/*
 * Shows a list of history entries in a RecyclerView, with a header row of time and type filter
 * labels at position 0 and one row per entry after it. setData replaces the backing list and
 * redraws everything, and every entry row maps to data at one less than its adapter position.
 * Which rows are expanded is kept in selectedItems, keyed by each entry's note text, and
 * bindMoreBlock reads it to show or hide the media block, swap the More/Less label and chevron,
 * and set the row background. Partial rebinds with the "PAYLOAD_ARROW" or "PAYLOAD_HEADER"
 * payloads refresh only the expansion block or the header. Audio controllers inside rows are
 * paused on detach and released on recycle or before a rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.app.Activity
import android.graphics.Color
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.binding.HistoryItemBinding
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.media.AudioOnlyControllerView
import com.jaltavo.gc.affinity.mgc.android.resource.VideoThumbnailRequestHandler
import com.jaltavo.gc.affinity.mgc.android.view.media.HistoryMedia
import com.jaltavo.gc.affinity.mgc.android.view.media.MediaViewProvider
import com.squareup.picasso.Picasso

/**
 * When hasTopMargin is true, the header's type filter label gets a top margin of zero;
 * playerBuilder is passed to every media view built for an expanded row.
 */
class HistoryAdapter(
        private val activity: Activity,
        private val playerBuilder: ValueProvider<MediaPlayer>,
        private val timeFilterClicked: () -> Unit,
        private val typeFilterClicked: () -> Unit,
        private val hasTopMargin: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header labels set through setFilterIndicators; they show only when the header is next bound.
     */
    private var typeIndicator = ""
    private var timeIndicator = ""
    /**
     * Keys are getNote() strings of expanded entries, and values are the position at toggle time.
     * Two entries with the same note share one expanded state.
     */
    private val selectedItems = HashMap<String, Int>()
    private val data = ArrayList<HistoryEntry>()

    /**
     * Built once, on the first expanded row, from the application context, with a request handler
     * added for video thumbnails.
     */
    private val imageLoader by lazy {
        Picasso.Builder(activity.applicationContext)
                .addRequestHandler(VideoThumbnailRequestHandler()).build()
    }

    // One extra row for the filter header at position 0
    override fun getItemCount(): Int = data.size + 1

    // 1 = filter header, 2 = history entry
    override fun getItemViewType(position: Int): Int {
        // For example, position 0 gives 1 and position 3 gives 2, which binds data[2].
        return when (position) {
            0 -> 1
            else -> 2
        }
    }

    /**
     * Copies the entries into the adapter's own list. selectedItems is not cleared, so rows stay
     * expanded across reloads when their note matches.
     */
    fun setData(newData: List<HistoryEntry>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so the new labels appear only on the next header bind, for
     * example with the PAYLOAD_HEADER payload.
     */
    fun setFilterIndicators(typeIndicator: String, timeIndicator: String) {
        this.typeIndicator = typeIndicator
        this.timeIndicator = timeIndicator
    }

    // Positions are shifted by one because of the header row
    private fun getItem(position: Int) = data[position - 1]

    /**
     * Click listeners are set again on every bind, so the current callbacks are used each time.
     */
    private fun bindFilterHeader(holder: RecyclerView.ViewHolder) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.history_filterTime).apply {
                setOnClickListener { timeFilterClicked() }
                text = this@HistoryAdapter.timeIndicator
            }
            findViewById<TextView>(R.id.history_filterType).apply {
                setOnClickListener { typeFilterClicked() }
                text = this@HistoryAdapter.typeIndicator
            }
        }
    }

    /**
     * Sets the bound entry and a toggle listener on the row's data binding. The listener redraws
     * only this row's expansion block directly, without notifying the adapter. If the view has no
     * binding, nothing is bound.
     */
    private fun bindItem(holder: RecyclerView.ViewHolder, entry: HistoryEntry, position: Int) {
        val binding: HistoryItemBinding? = DataBindingUtil.getBinding(holder.itemView)

        binding?.let {
            it.item = entry
            it.adapter = object : HistoryActionListener {
                override fun onAction() {
                    // Toggles: a note that is already present collapses the row, and a missing
                    // note expands it.
                    if (selectedItems.containsKey(entry.getNote())) selectedItems.remove(entry.getNote())
                    else selectedItems[entry.getNote()] = position
                    bindMoreBlock(it, position)
                }
            }
            bindMoreBlock(it, position)
        }
    }

    /**
     * Any audio controller in the media block is released first, because the block's views are
     * removed in both branches. An expanded row gets a freshly built media view, the Less label,
     * an up chevron and a white background. A collapsed row gets an empty, hidden block, the More
     * label, a down chevron and the app background colour. position must be 1 or more.
     */
    private fun bindMoreBlock(binding: HistoryItemBinding?, position: Int) {
        binding?.let {
            it.historyItemMoreBlock.historyMoreMediaBlock.findViewById<AudioOnlyControllerView>(R.id.mediaAudio_controller)?.release()
            if (selectedItems.containsKey(getItem(position).getNote())) {
                it.historyItemMoreBlock.historyMoreMediaBlock.removeAllViews()
                it.historyItemMoreBlock.historyMoreMediaBlock.addView(MediaViewProvider(activity,
                            HistoryMedia(it.item!!), it.historyItemMoreBlock.historyMoreMediaBlock, imageLoader, playerBuilder).value())
                it.historyMoreMoreBlock.text = it.root.context.getString(R.string.Less)
                it.historyMoreMoreBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0)
                it.root.setBackgroundColor(Color.parseColor("#ffffff"))
                it.historyItemMoreBlock.root.visibility = View.VISIBLE
            } else {
                it.historyItemMoreBlock.historyMoreMediaBlock.removeAllViews()
                it.historyMoreMoreBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0)
                it.historyMoreMoreBlock.text = it.root.context.getString(R.string.More)
                it.root.setBackgroundColor(it.root.context.resources.getColor(R.color.app_background))
                it.historyItemMoreBlock.root.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> bindFilterHeader(holder)
            2 -> bindItem(holder, getItem(position), position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int,
                                  payloads: MutableList<Any>) {
        // An empty payload list falls back to a full bind. Other payload values do nothing, and
        // each view type check stops a payload from binding the wrong kind of row.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        if (payloads.contains("PAYLOAD_ARROW") && getItemViewType(position) == 2)
            bindMoreBlock(DataBindingUtil.getBinding(holder.itemView), position)
        if (payloads.contains("PAYLOAD_HEADER") && getItemViewType(position) == 1)
            bindFilterHeader(holder)
    }

    /**
     * Type 1 inflates the filter layout and any other type inflates the item layout. The holder is
     * an anonymous subclass, so every lookup goes through itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                if (viewType == 1) R.layout.component_history_filter else R.layout.component_history_item,
                parent, false)

        with(binding.root) {
            if (hasTopMargin && viewType == 1) {
                with(findViewById<View>(R.id.history_filterType).layoutParams as ConstraintLayout.LayoutParams) {
                    topMargin = 0
                    // The params are assigned back so that the changed margin is applied to the
                    // view.
                    findViewById<View>(R.id.history_filterType).layoutParams = this
                }
            }
        }

        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        with(holder.itemView) {
            // Pauses without releasing, so playback state survives when the row comes back on
            // screen.
            findViewById<AudioOnlyControllerView>(R.id.mediaAudio_controller)?.pause()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        with(holder.itemView) {
            // The player is freed only here or in bindMoreBlock.
            findViewById<AudioOnlyControllerView>(R.id.mediaAudio_controller)?.release()
        }
    }

    /**
     * Set as the row binding's adapter variable, and the item layout calls onAction to toggle
     * expansion.
     */
    interface HistoryActionListener {
        fun onAction()
    }
}
