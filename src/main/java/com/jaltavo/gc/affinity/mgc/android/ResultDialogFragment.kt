/*
 * A non-cancelable full-screen dialog that reports a wrong OTP, shows the message given to
 * newInstance, and offers Cancel and Resend. Cancel reports RESULT_CANCELED and Resend reports
 * RESULT_OK, then the dialog dismisses. The result goes to the target fragment with its target
 * request code when one is set. Otherwise it goes to a host activity implementing
 * BaseViewContract, with the request code kept in the arguments. newInstance stores the request
 * code and message in the arguments bundle, so both survive the fragment being re-created.
 */
package com.jaltavo.gc.affinity.mgc.android

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import app.ui.result.BaseViewContract
import com.jaltavo.gc.affinity.mgc.android.id.R

class ResultDialogFragment : FullScreenDialogFragment() {

    companion object companion {
        private const val ARG_REQUEST_CODE: String = "ARG_REQUEST_CODE"
        private const val ARG_MESSAGE: String = "ARG_MESSAGE"
        fun newInstance(requestCode: Int, message: String): DialogFragment {
            val fragment = ResultDialogFragment()
            val args = Bundle()
            args.putInt(ARG_REQUEST_CODE, requestCode)
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.FullScreenDialogStyle)
        // Back presses and outside touches cannot close the dialog, so it closes only through its
        // two buttons.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onContentDestroyed() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(1)
        dialog.window?.let {
            // The window gets the given ARGB backdrop color. It is anchored to the bottom and
            // stretched to fill the screen in both directions.
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#668E8E93")))
            it.getAttributes()?.let { attributes ->
                attributes.gravity = Gravity.BOTTOM
                it.setAttributes(attributes)
            }
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.componentResult_icon).setImageResource(R.drawable.ic_close_4)
        view.findViewById<TextView>(R.id.textView21).setText(R.string.Wrong_OTP)
        (view.findViewById<View>(R.id.textView21) as TextView).setTextColor(-65536)
        // A missing message argument shows an empty text.
        view.findViewById<TextView>(R.id.textView22).text = arguments?.getString(ARG_MESSAGE) ?: ""
        // With no target fragment, the result goes to the host activity only if it implements
        // BaseViewContract, using ARG_REQUEST_CODE or 0. Any other host gets nothing, but the
        // dialog still dismisses.
        view.findViewById<View>(R.id.componentResult_action).setOnClickListener {
            if (targetFragment == null) {
                val activity = activity
                if (activity is BaseViewContract) {
                    activity.onDialogResult(arguments?.getInt(ARG_REQUEST_CODE, 0) ?: 0, RESULT_CANCELED, Intent())
                }
            } else {
                // targetRequestCode is the code set with the target fragment, not the one stored
                // under ARG_REQUEST_CODE.
                targetFragment?.onActivityResult(targetRequestCode, RESULT_CANCELED, Intent())
            }
            dismiss()
        }
        // The action button is labelled Cancel to match its RESULT_CANCELED report.
        view.findViewById<Button>(R.id.componentResult_action).setText(R.string.Cancel)
        // The second button is made visible here and labelled Resend below, reporting RESULT_OK
        // through the same routing as Cancel.
        view.findViewById<Button>(R.id.componentResult_button2).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.componentResult_button2).setOnClickListener {
            if (targetFragment == null) {
                val activity = activity
                if (activity is BaseViewContract) {
                    activity.onDialogResult(arguments?.getInt(ARG_REQUEST_CODE, 0) ?: 0, RESULT_OK, Intent())
                }
            } else {
                targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent())
            }
            dismiss()
        }
        view.findViewById<Button>(R.id.componentResult_button2).setText(R.string.Resend)
    }
}
