/*
 * Hosts the language picker as a bottom-anchored full-screen dialog. onCreateView inflates the
 * layout and fills its header with the title and a close button that dismisses the dialog.
 * onViewCreated then builds a LanguageAdapter around the host activity and attaches it, with a
 * vertical linear layout, to the list.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.language

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

class LanguageFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    private lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Pins the dialog to the bottom of the screen; the safe call skips this when the dialog
        // has no window.
        dialog.window?.setGravity(Gravity.BOTTOM)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_language, container, false).apply {
            findViewById<View>(R.id.componentBottomSheet_background).background = resources.getDrawable(R.drawable.bg_top_bar_no_line)

            findViewById<TextView>(R.id.componentBottomSheet_title).text = resources.getString(R.string.Language)

            findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply {
                setImageResource(R.drawable.ic_close_3)
                setOnClickListener {
                    dismiss()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity is passed rather than the view context because the adapter casts its
        // context to Activity to relaunch it; the !! throws if the fragment is not attached.
        adapter = LanguageAdapter(activity!!)

        view.findViewById<RecyclerView>(R.id.listViewLanguage).apply {
            adapter = this@LanguageFragment.adapter

            layoutManager = LinearLayoutManager(view.context)
        }

        adapter.notifyDataSetChanged()
    }
}
