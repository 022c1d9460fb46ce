/*
 * Swipe-to-delete callback for ItemTouchHelper that allows only leftward swipes and no dragging,
 * and passes the swiped row's adapter position to onSwiped. While a row is pulled left, it paints
 * the uncovered strip red and draws the icon inside it. Otherwise it sets the row's background
 * back to white.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.inbox

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.view.measures.DP

internal class SwipeToDelete(private val onSwiped: ((Int) -> Unit),
                             private val iconResId: Int = R.drawable.ic_trash_can) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        onSwiped.invoke(position)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // dX is negative while the row moves left; when it is zero, as at rest, the else branch
        // restores the white background.
        if (dX < 0) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#EB5757"))
            val bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            bmp.eraseColor(Color.RED);
            val bkg = Rect(0, 0, 1, 1)
            viewHolder.itemView.let {
                // The one-pixel red bitmap is stretched into the strip between the row's shifted
                // right edge and its real right edge, e.g. right 1080 and dX -300 fill x 780 to
                // 1080.
                c.drawBitmap(bmp, bkg, Rect(it.right + dX.toInt(), it.top, it.right, it.bottom), null)
            }

            val context = recyclerView.context
            val drawable = context.resources.getDrawable(iconResId)
            viewHolder.itemView.let {
                // Centers the icon vertically, e.g. a 200 px row and a 48 px icon put its top 76
                // px below the row's top.
                val top = it.top + (it.height - drawable.intrinsicHeight) / 2
                val bottom = top + drawable.intrinsicHeight
                // The icon's left edge tracks the shifted right edge plus iconPadding, so the icon
                // slides in with the revealed strip.
                val left = it.right + dX.toInt() + iconPadding
                val right = it.right + dX.toInt() + drawable.intrinsicWidth + iconPadding
                drawable.setBounds(left, top, right, bottom)
                drawable.draw(c)
            }
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffffff"))
        }
    }

    // 26 units converted to pixels for the application's context
    private val iconPadding: Int by lazy { DP(WoodoosApplication.getInstance(), 26f).px().toInt() }

}
