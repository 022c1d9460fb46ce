/*
 * Adds an 8 dp gap, converted to pixels with the list's context, on all four sides of every item.
 * Adjacent items therefore end up 16 dp apart.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.silverhetch.aura.view.measures.DP

class SpacingDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        DP(parent.context, 8F).px().toInt().let { outRect.set(it, it, it, it) }
    }
}
