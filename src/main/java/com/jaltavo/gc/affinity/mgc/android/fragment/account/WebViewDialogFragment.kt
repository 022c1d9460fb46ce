/*
 * Shows a bottom-anchored dialog that displays a web page under a titled header with a close
 * button. newInstance stores the title and URL in the fragment's arguments. onCreateView reads the
 * title for the header, and onViewCreated places a WebViewFragment for the URL into the child
 * container. A missing title or URL becomes an empty string.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.FullScreenDialogFragment
import app.ui.webview.WebViewFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

class WebViewDialogFragment: FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    companion object {
        /**
         * Title and URL go into arguments rather than fields, so they are still there when the
         * system recreates the fragment.
         */
        fun newInstance(title: String, url: String): FullScreenDialogFragment{
            return WebViewDialogFragment().also {
                it.arguments =Bundle().also {
                    it.putString("ARG_TITLE", title)
                    it.putString("ARG_URL", url)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?)
            = super.onCreateDialog(savedInstanceState).apply {
        // Anchor the dialog to the bottom of the screen
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview_dialog, container, false).also {
            it.findViewById<View>(R.id.componentBottomSheet_background).setBackgroundResource(R.drawable.bg_top_bar_no_line)
            it.findViewById<View>(R.id.componentBottomSheet_background).setBackgroundResource(R.drawable.bg_top_bar_no_line)
            it.findViewById<TextView>(R.id.componentBottomSheet_title).text = arguments?.getString("ARG_TITLE")?:""
            it.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply {
                setImageResource(R.drawable.ic_close_3)
                setOnClickListener {
                    dismiss()
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // replace swaps out any child already in the container, such as one restored with the
        // fragment, instead of stacking a second web view.
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.webViewDialog_container,
                WebViewFragment.newInstance(arguments?.getString("ARG_URL")?:"")
            )
            commit()
        }
    }
}
