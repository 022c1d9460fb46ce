/*
 * Shows a full-screen menu for attaching media from a content picker, the camera, or a voice
 * recording, and can be cancelled. Each source is launched with its own request code, and
 * onActivityResult turns the result into one URI. That URI goes to the dialog's target through
 * deliverResult, which also dismisses the dialog. onCreate must assign the two temp files before
 * any camera intent is built or a camera result is read, because both fields are lateinit.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.media.AudioRecordingDialog
import com.jaltavo.gc.affinity.mgc.android.util.FileUriHelper
import app.permission.chooser.ChooserIntentValue
import app.ui.dialog.FullScreenDialogFragment
import app.ui.result.FragmentResultDelivery
import java.io.File

class AttachFileDialog : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    /**
     * Fixed paths in externalCacheDir that the camera apps write to through EXTRA_OUTPUT. A camera
     * result with no path is detected by checking whether one of these files exists.
     */
    private lateinit var imageOutPutFile: File
    private lateinit var videoOutputFile: File

    // Hands the chosen media back to the target fragment and closes the dialog
    private fun deliverResult(uri: Uri) {
        // The result always carries RESULT_OK and the request code given to this dialog by whoever
        // opened it, so the target can match it to its own request.
        FragmentResultDelivery(this).deliverResult(targetRequestCode, android.app.Activity.RESULT_OK, Intent().apply {
            data = uri
        })
        dismiss()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 is the content picker and 1002 is the code set on AudioRecordingDialog. Both
        // return the URI in data. A missing URI is sent as Uri.EMPTY rather than being dropped.
        if ((requestCode == 1000 || requestCode == 1002)
                && resultCode == android.app.Activity.RESULT_OK) {
            val uri = data?.data ?: Uri.EMPTY
            deliverResult(uri)
        }
        if (requestCode == 1001
                && resultCode == android.app.Activity.RESULT_OK) {
            // The extra is read as an empty string when absent. A non-empty path is used first,
            // and the temp files are only checked when it is empty.
            val filePath = (data?.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_FILE_PATH") ?: "")

            if (filePath.isNotEmpty()) {
                deliverResult(Uri.parse(filePath))
            } else {
                // Photo and video share code 1001, so the code alone cannot tell which capture
                // ran. The presence of the file, which onCreate cleared, is the only sign.
                if (imageOutPutFile.exists())
                    deliverResult(Uri.parse(imageOutPutFile.toURI().toASCIIString()))

                if (videoOutputFile.exists())
                    deliverResult(Uri.parse(videoOutputFile.toURI().toASCIIString()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stale files are removed on first creation (not on recreation) so that an exists() check
        // in onActivityResult only reflects this session's capture.
        imageOutPutFile = File(context!!.externalCacheDir, "tempImage.jpeg").also {
            if (savedInstanceState == null && it.exists())
                it.delete()
        }
        videoOutputFile = File(context!!.externalCacheDir, "tempVideo.mp4").also {
            if (savedInstanceState == null && it.exists())
                it.delete()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_attach_file, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.addFromGallery).setOnClickListener {
            Intent(
                Intent.ACTION_GET_CONTENT
            ).apply {
                type = "image/*"
                // The type alone would limit the picker to images. EXTRA_MIME_TYPES widens it to
                // video and audio in pickers that honour the extra.
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*", "audio/*"))
            }.also {
                startActivityForResult(it, 1000)
            }
        }
        view.findViewById<TextView>(R.id.recordCameraButton).setOnClickListener {
            val takeVideoClipIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // Each capture intent writes to its matching file.
            takeVideoClipIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.toUri(view.context, videoOutputFile))
            // The intents get their output URIs from FileUriHelper rather than the raw File,
            // because capture apps write to a URI.
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.toUri(view.context, imageOutPutFile))
            // The chooser lets the user pick either capture app. Both return under 1001, which the
            // else branch in onActivityResult resolves through the files.
            startActivityForResult(
                ChooserIntentValue(
                    it.context,
                    getString(R.string.Take_a_photo_or_video_with_camera),
                    arrayOf(takeVideoClipIntent, takePictureIntent)
                ).value(), 1001
            )
        }
        view.findViewById<TextView>(R.id.recordVoiceButton).setOnClickListener {
            AudioRecordingDialog().apply {
                // The recording dialog is given this dialog as its target with code 1002, the code
                // onActivityResult accepts as a ready URI.
                setTargetFragment(this@AttachFileDialog, 1002)
            }.also { it.show(fragmentManager!!, null) }
        }
        view.findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
    }
}
