/*
 * Shows a failure dialog built from an ApiException. newInstance keeps only the exception's
 * message, in the arguments, so the dialog can be recreated from them. onViewCreated fills the
 * shared dialog_result layout with a failure icon, title and that message, and onResume pins the
 * window to the bottom of the screen. Back and outside touches do not close it, so closing
 * normally goes through the button, which also tells the caller's target fragment the outcome.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment

import android.app.Activity.RESULT_CANCELED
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
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * Result dialog for a failed operation: a failure mark, the error's message and a Got it button.
 * The button reports RESULT_CANCELED to the target fragment under its request code and closes the
 * dialog.
 */
class FailedFragment : FullScreenDialogFragment() {

    companion object factory {
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        fun newInstance(error: ApiException): DialogFragment {
            return FailedFragment().apply {
                // A null message is stored as an empty string, so the message line shows blank
                // text.
                arguments = Bundle().apply { putString(ARG_MESSAGE, error.message ?: "") }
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
        dialog?.window?.let {
            // Size and gravity are set in onResume, when the dialog's window exists. The dialog
            // spans the screen's width and is only as tall as its content.
            it.attributes = it.attributes.apply { gravity = Gravity.BOTTOM }
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.componentResult_icon).setImageResource(R.drawable.ic_close_4)
        view.findViewById<TextView>(R.id.textView21).setText(R.string.Failed)
        view.findViewById<TextView>(R.id.textView22).text = arguments?.getString(ARG_MESSAGE) ?: ""
        view.findViewById<Button>(R.id.componentResult_action).apply {
            setText(R.string.Got_it)
            setOnClickListener {
                dismiss()
                // dismiss runs before the target is told. If the caller set no target fragment,
                // nothing is reported. The Intent carries no data, so the target learns only the
                // request code and RESULT_CANCELED.
                targetFragment?.onActivityResult(targetRequestCode, RESULT_CANCELED, Intent())
            }
        }
    }

    override fun onContentDestroyed() {
    }
}
