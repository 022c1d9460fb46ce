/*
 * A full-screen dialog that embeds AudioRecorderFragment in its content area and passes a
 * successful result on to its own target before closing. The end button of the bottom bar closes
 * the dialog without delivering anything.
 */
package com.jaltavo.gc.affinity.mgc.android.media

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.dialog.FullScreenDialogFragment
import app.ui.result.FragmentResultDelivery
import com.jaltavo.gc.affinity.mgc.android.id.R

class AudioRecordingDialog : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is forwarded. A null Intent is replaced by an empty one, so the receiver
        // always gets an Intent, and any other result code leaves the dialog open.
        if (resultCode == RESULT_OK) {
            FragmentResultDelivery(this).deliverResult(targetRequestCode, RESULT_OK, data ?: Intent())
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_audio_recording, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .replace(
                R.id.audioRecordingDialog_audioRecording,
                AudioRecorderFragment()
            )
            .commit()


        val rightButton = view.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd)
        rightButton.setImageResource(R.drawable.ic_close_3)
        rightButton.setOnClickListener { dismiss() }
    }
}
