package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * Bottom dialog for the saved credit/debit cards: a title bar over creditCardManagement_container,
 * which starts with the card list (CreditCardListFragment, named in the layout); the screens the
 * list opens take its place there.
 */
class ManageCardsDialogFragment : FullScreenDialogFragment() {
    /**
     * Nothing to release.
     */
    override fun onContentDestroyed() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // The window may be null. If it is, the dialog keeps its default placement.
            it.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_cards, container, false).also {
            it.findViewById<View>(R.id.componentBottomSheet_background).setBackgroundResource(R.drawable.bg_top_bar_no_line)
            it.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.Manage_credit_debit_cards)
            it.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply {
                setImageResource(R.drawable.ic_close_3)
                // Dismisses the whole dialog, including whichever screen currently fills the
                // container.
                setOnClickListener { dismiss() }
            }
        }
    }
}
