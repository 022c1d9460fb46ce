/*
 * Wraps an InfoDialog in a DialogFragment and takes the error flag, message and request code from
 * the arguments bundle that newInstance fills. When the InfoDialog asks to be dismissed, the
 * listener cancels it and reports the request code back through onActivityResult.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class MessageDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The hosting activity serves as the dialog's context, so this throws NullPointerException
        // when the fragment is not attached. Missing arguments fall back to no error flag and an
        // empty message.
        return InfoDialog((activity?: throw NullPointerException()),
            arguments?.getBoolean(ARG_SHOW_ERROR, false)?: false,
            arguments?.getString(ARG_MESSAGE, "")?: "",
            object : InfoDialog.DismissRequestListener{
                override fun onDismissRequest(dialog: BaseDialog) {
                    // The dialog is canceled before the result is sent, so it is already closing
                    // when the receiving fragment handles onActivityResult.
                    dialog.cancel()
                    // The result always reports RESULT_OK with an empty Intent, and reaches the
                    // target fragment, else the parent fragment; an activity host gets nothing.
                    (targetFragment ?: parentFragment)?.onActivityResult(arguments?.getInt(ARG_REQUEST_CODE)?: 0, Activity.RESULT_OK, Intent())
                }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * requestCode defaults to 0, the same value the listener uses when arguments are missing,
         * so a host that shows several of these dialogs needs a distinct code for each.
         */
        fun newInstance(showError: Boolean, message: String, requestCode: Int = 0): DialogFragment {
            val dialog = MessageDialogFragment()
            val args = Bundle()
            args.putBoolean(ARG_SHOW_ERROR, showError)
            args.putString(ARG_MESSAGE, message)
            args.putInt(ARG_REQUEST_CODE, requestCode)
            dialog.arguments = args
            return dialog
        }

        private const val ARG_SHOW_ERROR = "ARG_SHOW_ERROR"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_REQUEST_CODE = "ARG_REQUEST_CODE"
    }
}
