package app.ui.drawable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row holding its view; its child views are looked up by id. */
open class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun rootView(): View = itemView

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
