/*
 * Shows a success dialog with a given message. newInstance stores the message in the arguments,
 * onViewCreated fills the shared dialog_result layout with a success icon, title and that text,
 * and onResume anchors the window to the bottom of the screen at full width. Back and outside
 * touches do not close it, so the Done button is how the user leaves. The button tells the target
 * fragment chosen by the caller that the operation succeeded.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * Result dialog for a finished operation: a success mark, the message given and a Done button.
 * Done reports RESULT_OK to the target fragment under its request code and closes the dialog.
 */
class SuccessFragment : FullScreenDialogFragment() {

    companion object factory {
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        fun newInstance(message: String): DialogFragment {
            // The message is stored as given. If the argument is missing when the view is built,
            // an empty line is shown instead.
            return SuccessFragment().apply {
                arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_result, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Window attributes can only be changed once the dialog exists, so this waits for
        // onResume. The width matches the screen and the height wraps the content.
        dialog?.window?.let {
            it.attributes = it.attributes.apply { gravity = Gravity.BOTTOM }
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.componentResult_icon).setImageResource(R.drawable.ic_result_success)
        view.findViewById<TextView>(R.id.textView21).setText(R.string.Success)
        view.findViewById<TextView>(R.id.textView22).text = arguments?.getString(ARG_MESSAGE) ?: ""
        view.findViewById<Button>(R.id.componentResult_action).apply {
            setText(R.string.Done)
            setOnClickListener {
                dismiss()
                // The dialog is dismissed first. The target, if one was set, then gets RESULT_OK
                // under its own request code with an empty Intent.
                targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent())
            }
        }
    }

    override fun onContentDestroyed() {
    }
}
