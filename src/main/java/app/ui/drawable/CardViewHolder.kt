package app.ui.drawable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row holding its view; its child views are looked up by id. Callers read the row's view
 * as rootView / view, as a property or a call.
 */
open class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val rootView: View get() = itemView

    val view: View get() = itemView

    fun rootView(): View = itemView

    fun view(): View = itemView

    /**
     * T is taken on the caller's word; a view of another type fails only where the caller uses it.
     */
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun findView(id: Int): View = itemView.findViewById(id)
}
