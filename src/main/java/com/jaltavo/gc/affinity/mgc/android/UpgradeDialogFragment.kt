/*
 * Shows a full-screen upgrade prompt that the user cannot dismiss and whose only action sends them
 * to the app's store page. onCreate sets the style and blocks cancelling, onCreateDialog styles
 * the window, and onViewCreated wires the update button. If the store page opens, the process
 * exits right away.
 */
package com.jaltavo.gc.affinity.mgc.android

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import kotlin.system.exitProcess

@Suppress("UNREACHABLE_CODE")
class UpgradeDialogFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // With this off, neither Back nor a tap outside closes the dialog, so the update button is
        // the only way forward.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#668E8E93")))
            // The changed attributes are assigned back to the window so the bottom gravity takes
            // effect.
            attributes?.apply {
                gravity = Gravity.BOTTOM
                dialog.window?.attributes = this
            }
            // Set after the background so the window fills the whole screen in both directions.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_upgrade, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.componentUpgrade_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.jaltavo.gc.affinity.mgc.android.id")
                        )
                    )
                    // Ends the app only after the store activity has started; if startActivity
                    // throws, for example because no app handles market links, the exception is
                    // printed and the dialog stays up.
                    exitProcess(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    companion object factory {
        /**
         * Stores the request code in the arguments under ARG_REQUEST_CODE.
         */
        fun newInstance(requestCode: Int): DialogFragment = UpgradeDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("ARG_REQUEST_CODE", requestCode)
            }
        }
    }
}
