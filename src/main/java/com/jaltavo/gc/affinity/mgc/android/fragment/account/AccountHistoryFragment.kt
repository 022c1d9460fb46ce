/*
 * Shows account history in a bottom-anchored full-screen dialog. onCreateDialog pins the window to
 * the bottom of the screen. onCreateView inflates the layout and sets up the header: a "History"
 * title and a close icon that dismisses the dialog. onViewCreated then places a HistoryFragment
 * into the body container.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

class AccountHistoryFragment : FullScreenDialogFragment() {

    override fun onContentDestroyed() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both the dialog and its window are force-unwrapped, so a null from the superclass throws
        // here instead of showing a dialog without gravity.
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_account_history, container, false)
        rootView.findViewById<View>(R.id.componentBottomSheet_background).setBackgroundResource(R.drawable.bg_top_bar_no_line)
        rootView.findViewById<TextView>(R.id.componentBottomSheet_title).apply {
            text = getString(R.string.History)
        }
        rootView.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply {
            setImageResource(R.drawable.ic_close_3)
            setOnClickListener{
                dismiss()
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass has torn down the view; the override in this class is empty.
        onContentDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using childFragmentManager ties the history list's lifecycle to this dialog. Using
        // replace rather than add means a child restored into the container is swapped out instead
        // of stacked under a second copy.
        childFragmentManager.beginTransaction().replace(R.id.accountHistory_container, HistoryFragment.factory.newInstance("", true)).commit()
    }

}
