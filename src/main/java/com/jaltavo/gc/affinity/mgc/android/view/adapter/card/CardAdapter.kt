/*
 * Feeds a card list whose adapter positions map to three view types: an optional activation banner
 * fixed at position 0 (type 1), one cell per CardItem (type 2), and an optional loading footer at
 * the end (type 3). Two flags, hasActivateBanner and loadingFooter, shift positions, so
 * toDataIndex converts an adapter position into an index in items before binding. refreshBanner
 * and setLoadingFooter change those flags and send matching insert or remove notifications, while
 * setItems and reset redraw everything. getSpanSize and getSpacingRect give per-position values:
 * the banner and footer take two spans, and cards get insets that depend on their column.
 */
package com.jaltavo.gc.affinity.mgc.android.view.adapter.card

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.drawable.CardViewHolder
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.activate.email.ActivateEmailState
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.OneShotSource
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage

class CardAdapter(
        private val callback: CardListener,
        private val oneShotPreference: OneShotSource,
        private val shouldActivate: ValueProvider<Boolean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives card taps with the bound item, and taps on the activate text from either banner
     * variant.
     */
    interface CardListener {
        fun onCardClick(item: CardItem)
        fun onActivateClick()
    }

    /**
     * Scales dp by densityDpi / 160 (DENSITY_DEFAULT); for example, 16f at 480 dpi gives 16 * 3 =
     * 48 px.
     */
    private fun Float.dpToPx(context: Context): Float {
        return this * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    private fun createActivateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_notification_box, parent, false)
                .apply {
                    // Closing hides the banner and publishes the key that updateBanner treats as
                    // dismissed whenever it is present in oneShotPreference.results.
                    findViewById<View>(R.id.viewCloseButton)
                            .setOnClickListener {
                                updateBanner(false)
                                oneShotPreference.publish("ACTIVATE_ACCOUNT") }
                    findViewById<View>(R.id.textViewActivateAccount)
                            .setOnClickListener { callback.onActivateClick() }
                }
                .let(::CardViewHolder)
    }

    private fun createCardViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_card_list_item, parent, false)
                .let(::CardViewHolder)
    }

    /**
     * Uses the same layout and close behaviour as the activate banner, but clears textView4 and
     * turns the action text into an underlined verification prompt with no background.
     */
    private fun createVerifyEmailViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_notification_box, parent, false)
                .apply {
                    findViewById<View>(R.id.viewCloseButton)
                            .setOnClickListener {
                                updateBanner(false)
                                oneShotPreference.publish("ACTIVATE_ACCOUNT") }
                    findViewById<TextView>(R.id.textView4)
                            .apply { text = "" }
                    findViewById<TextView>(R.id.textViewActivateAccount)
                            .apply {
                                text = context.getString(com.jaltavo.gc.affinity.mgc.android.id.R.string.Last_step__receive_the_verification_email_to_activate_your_account_)
                                // Wraps the string set on the line above in <u> tags and parses
                                // it, so the label shows underlined.
                                text = Html.fromHtml("<u>$text</u>")
                                background = null
                            }
                            .setOnClickListener { callback.onActivateClick() }
                }.let(::CardViewHolder)
    }

    private fun createLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_loading_item, parent, false)
                .apply {
                    // The cast throws unless this view's background is an AnimationDrawable; the
                    // animation is started once, when the holder is created.
                    val view = findViewById<View>(R.id.view)
                    (view.background as AnimationDrawable).start()
                }
                .let(::CardViewHolder)
    }

    /**
     * With the banner shown, adapter position 1 is items[0]; without it, positions equal item
     * indices.
     */
    private fun toDataIndex(position: Int): Int {
        return if (hasActivateBanner) position - 1 else position
    }

    private fun isEvenPosition(position: Int) = position % 2 == 0

    /**
     * The threshold is size - 1 for odd counts and size - 2 for even counts: with 5 items,
     * positions above 4 count as the last row, and with 4 items, positions above 2 do.
     */
    private fun isLastRow(position: Int) =
            position > items.size - (if (items.size % 2 != 0) 1 else 2)

    private fun bindCardItem(holder: RecyclerView.ViewHolder, position: Int) {
        val cardModel = items[position]

        val textView = holder.itemView.findViewById<TextView>(R.id.componentCardListItem_amount)
        val transform = holder.itemView.findViewById<View>(R.id.view2)
        val viewImage = holder.itemView.findViewById<CardViewImage>(R.id.componentCardListItem_image)

        viewImage.bindItem(cardModel)

        // INVISIBLE rather than GONE keeps the space of the amount and its companion view when the
        // balance is hidden.
        val visibility = if (cardModel.isBalanceShown) View.VISIBLE else View.INVISIBLE
        textView.visibility = visibility
        transform.visibility = visibility
        textView.text = cardModel.formattedBalance
        holder.itemView.setOnClickListener { callback.onCardClick(cardModel) }
    }

    override fun getItemCount(): Int {
        var itemCount = items.size
        if (loadingFooter) itemCount++
        if (hasActivateBanner) itemCount++
        return itemCount
    }

    /**
     * The banner test comes first, so with the banner shown and an empty list, position 0 is the
     * banner and position 1 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            hasActivateBanner && position == 0 -> 1
            loadingFooter && itemCount - 1 == position -> 3
            else -> 2
        }
    }

    /**
     * The banner gets 16dp on every side and the footer gets none. A card's start and end insets
     * depend on its data index: even gives 16dp start and 6dp end, odd gives 6dp start and 16dp
     * end.
     */
    fun getSpacingRect(position: Int, context: Context): Rect {
        val viewType = getItemViewType(position)
        if (viewType == 1) {
            val spacing = 16f.dpToPx(context).toInt()
            return Rect(spacing, spacing, spacing, spacing)
        } else if (viewType == 3) {
            return Rect(0, 0, 0, 0)
        }

        val dataIndex = toDataIndex(position)
        val normalGap = 6f.dpToPx(context).toInt()
        val marginGap = 16f.dpToPx(context).toInt()
        val alternateGap = 6f.dpToPx(context).toInt()

        val insetStart = if (isEvenPosition(dataIndex)) marginGap else alternateGap
        val insetTop = when {
            // Under the banner, the first two cards get no top inset because the banner already
            // has 16dp below it; without the banner, they get the 16dp margin.
            hasActivateBanner && dataIndex < 2 -> 0
            !hasActivateBanner && dataIndex < 2 -> marginGap
            else -> normalGap
        }
        val insetEnd = if (isEvenPosition(dataIndex)) alternateGap else marginGap

        // The last row drops its 16dp bottom margin while the loading footer follows it.
        val insetBottom = if (isLastRow(position)) {
            if (loadingFooter) 0 else marginGap
        } else {
            normalGap
        }

        return Rect(insetStart, insetTop, insetEnd, insetBottom)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only cards need binding, because banner and footer holders are fully set up in
        // onCreateViewHolder.
        when (holder.itemViewType) {
            2 -> bindCardItem(holder, toDataIndex(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The cooldown check runs only when a banner holder is created, so a holder that is
            // later rebound keeps the variant chosen at creation.
            1 -> if (ActivateEmailState().isWithinCooldown()) createVerifyEmailViewHolder(parent) else createActivateViewHolder(parent)
            3 -> createLoadingViewHolder(parent)
            else -> createCardViewHolder(parent)
        }
    }

    /**
     * Only updateBanner and reset change this flag, and every position mapping reads it.
     */
    private var hasActivateBanner = false

    fun refreshBanner() {
        updateBanner(shouldActivate.value())
    }

    /**
     * The banner shows only if it is requested and ACTIVATE_ACCOUNT is absent from the one-shot
     * results map; a null map counts as not dismissed. An unchanged state returns early, so no
     * duplicate insert or remove at position 0 is sent.
     */
    private fun updateBanner(shouldActivate: Boolean) {
        val activateId = "ACTIVATE_ACCOUNT"
        val map = oneShotPreference.results.value
        val shouldShowBanner = shouldActivate && map?.containsKey(activateId) != true
        if (hasActivateBanner == shouldShowBanner) return
        if (shouldShowBanner) notifyItemInserted(0) else notifyItemRemoved(0)
        hasActivateBanner = shouldShowBanner
    }

    /**
     * Counts cards only, excluding the banner and footer rows.
     */
    fun getCardCount(): Int {
        return items.size
    }

    /**
     * The banner and footer flags are cleared without their own notifications; the full data-set
     * change covers them.
     */
    fun reset() {
        loadingFooter = false
        hasActivateBanner = false
        items.clear()
        notifyDataSetChanged()
    }

    private val items = ArrayList<CardItem>()
    private var loadingFooter: Boolean = false

    /**
     * Replaces the cards but leaves the banner and footer flags as they are.
     */
    fun setItems(newItem: List<CardItem>) {
        items.clear()
        items.addAll(newItem)
        notifyDataSetChanged()
    }

    fun setLoadingFooter(value: Boolean) {
        // Returning when nothing changes prevents a second insert or remove for the same footer.
        if (loadingFooter == value) return
        // Taken before the flag flips. When inserting, this is the new last position, and when
        // removing, it is the footer's position.
        val position = if (value) itemCount else itemCount - 1
        if (value) {
            notifyItemInserted(position)
        } else {
            notifyItemRemoved(position)
        }
        loadingFooter = value
    }

    /**
     * The banner and footer take 2 spans and each card takes 1, which matches the pairing of even
     * and odd data indices in getSpacingRect.
     */
    fun getSpanSize(position: Int): Int {
        val viewType = getItemViewType(position)
        return if (viewType == 1 || viewType == 3) 2 else 1
    }
}
