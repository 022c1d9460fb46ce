/*
 * Handles swipe-to-delete on the payment-mean list. Items can be swiped left only and cannot be
 * dragged. While an item is swiped, onChildDraw clamps the offset to zero for means that are not
 * deletable. For other means, it selects the swiped mean, highlights its row, paints a red strip
 * over the revealed area and draws the delete icon at the strip's leading edge. When a swipe
 * completes, onSwiped hands the adapter position to the callback supplied by the caller, which
 * owns the actual removal.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.view.measures.DP

/**
 * SimpleCallback(0, LEFT) turns off drag directions and allows swiping to the left only.
 */
class SwipeToDelete(private val onSwiped: (position: Int) -> Unit,
                    private val iconResource: Int
                    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Padding of 26dp, converted to pixels once through the application context.
     */
    private val iconPadding by lazy {
        DP(
            WoodoosApplication.getInstance(),
            26f
        ).px().toInt()
    }

    /**
     * Returning false rejects every move, so items are never reordered.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Passes only the adapter position; the callback must map it to an item and remove it.
        onSwiped(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // Requires the list's adapter to be a PaymentMeanAdapter; the cast throws for any other
        // adapter.
        val paymentMeanAdapter = recyclerView.adapter as PaymentMeanAdapter

        // Items that cannot be deleted do not move when swiped
        val resultSpaceX =
            if (viewHolder.adapterPosition >= 0 && !paymentMeanAdapter.getPaymentMean((viewHolder.adapterPosition))
                    .isDeletable()
            ) {
                0f
            } else dX

        // Passing the clamped offset means a non-deletable row is drawn unmoved, while other rows
        // follow the finger.
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            resultSpaceX,
            dY,
            actionState,
            isCurrentlyActive
        )

        // Only a leftward offset reveals space on the right, so nothing extra is drawn at rest or
        // for a clamped row.
        if (resultSpaceX < 0) {
            if (viewHolder.adapterPosition >= 0) paymentMeanAdapter.selectMean(viewHolder.adapterPosition)
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_payment_mean_selected)

            // A 1×1 bitmap cleared to red is stretched over the destination rectangle to fill the
            // revealed strip.
            val background = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.RED)
            }
            // Example: with right = 1080 and an offset of -200, the strip spans x 880 to 1080 over
            // the row's full height.
            c.drawBitmap(
                background,
                Rect(0, 0, 1, 1),
                Rect(
                    viewHolder.itemView.right + resultSpaceX.toInt(),
                    viewHolder.itemView.top,
                    viewHolder.itemView.right,
                    viewHolder.itemView.bottom
                ),
                null
            )

            val drawableContext = recyclerView.context
            val icon = drawableContext.resources.getDrawable(iconResource)
            // Centres the icon vertically: with top 100, height 200 and an icon height of 48,
            // iconTop is 100 + 76 = 176.
            val iconTop =
                viewHolder.itemView.top + (viewHolder.itemView.height - icon.intrinsicHeight) / 2
            val iconBottom = iconTop + icon.intrinsicHeight
            // The icon's left edge sits iconPadding past the strip's left edge, so the icon moves
            // with the swipe; for the example above it starts at 880 + iconPadding.
            icon.setBounds(
                (viewHolder.itemView.right + resultSpaceX.toInt() + iconPadding),
                iconTop,
                (viewHolder.itemView.right + resultSpaceX.toInt() + icon.intrinsicWidth + iconPadding),
                iconBottom
            )
            icon.draw(c)
        }
    }
}
