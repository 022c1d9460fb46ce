/*
 * Shows the member's card in a bottom-anchored dialog. It draws the card image, an EAN-13 barcode
 * and the card number, all read from the stored profile. The image is downloaded or cached, then
 * decoded from app-private storage. The image and the barcode are both built inside posts to their
 * views, so they run on the UI thread after layout, once the measured sizes are set. Each bitmap
 * is built with the view's width and height swapped and then turned a quarter turn, so it fills
 * the view sideways.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter
import com.jaltavo.gc.affinity.mgc.android.view.VerticalTextView
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser
import java.io.File

class MemberCardDialogFragment : FullScreenDialogFragment() {
    /**
     * Rotates 90 degrees clockwise into a new bitmap, which swaps its dimensions: a 200x600 bitmap
     * comes out 600x200. Passing filter = true smooths the resampled pixels.
     */
    private fun rotateBitmap(b: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(90f)
        val scaledBitmap = Bitmap.createBitmap(b, 0, 0, b.width, b.height, matrix, true)
        return scaledBitmap
    }

    private fun setupMemberCard(view: View) {
        val memberCardImageView = view.findViewById<ImageView>(R.id.memberCard_imageView)
        val memberProfile = profilePreference.profile
        // With a blank URL the card image is skipped, but the barcode and the number below are
        // still set.
        if (memberProfile.memberCardImageUrl.isNotBlank()) {
            // This name is given to the loader as the cache file name and is used again in the
            // success callback to reopen that file, so both must use the same value.
            val originalImageFileName = FileNameParser.extractFileName(profilePreference.profile.memberCardImageUrl)
            ResourceUtils.loadImageResourceWithCallbacks(
                    view.context,
                    "resource_image",
                    profilePreference.profile.memberCardImageUrl,
                    originalImageFileName, null,
                    {
                        memberCardImageView.post{
                            // Reads from the same private "resource_image" directory name that was
                            // handed to the loader.
                            val fileDir =  view.context.getDir("resource_image", Context.MODE_PRIVATE)
                            val filePath = File(fileDir, originalImageFileName).absolutePath
                            val originalBitmap = BitmapFactory.decodeFile(filePath)
                            // Target width is the view's height and target height is the view's
                            // width. A 300x900 view therefore gets a 900x300 bitmap, which the
                            // rotation turns back into 300x900.
                            val tempImageView = Bitmap.createScaledBitmap(originalBitmap, memberCardImageView.measuredHeight, memberCardImageView.measuredWidth, true)
                            memberCardImageView.setImageBitmap(rotateBitmap(tempImageView))

                        }
                    },
                    {

                    }
            )
        }
        val barcodeImageView = view.findViewById<ImageView>(R.id.barcode_imageView)
        // The barcode needs the view's measured size, so it is also deferred until after layout.
        barcodeImageView.post(BarcodeRunnable(barcodeImageView, this))
        val cardNumberTextView = view.findViewById<VerticalTextView>(R.id.memberCardNumber_textView)
        // A null card number is shown as empty text. groupWithSeparator is given a group size of 4
        // and a space separator.
        cardNumberTextView.text = TextFormatter.groupWithSeparator(profilePreference.profile.memberCardNumber ?: "", 4, " ")
    }

    override fun onContentDestroyed() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_member_card, container, false)
        rootView.findViewById<View>(R.id.componentBottomSheet_background).background = rootView.resources.getDrawable(R.drawable.bg_top_bar_no_line)
        rootView.findViewById<TextView>(R.id.componentBottomSheet_title).text = ""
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
        onContentDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMemberCard(view)
    }


    /**
     * Holds the target view and the fragment so that run() can reuse the fragment's rotateBitmap.
     */
    private class BarcodeRunnable(private val imageView: ImageView, private val fragment: MemberCardDialogFragment) : Runnable {
        override fun run() {
            try {
                var content = profilePreference.profile.memberCardNumber ?: ""
                // Height and width are swapped here as they are for the card image, so the barcode
                // fills the view after rotation. Content that EAN-13 cannot encode, such as an
                // empty number, makes the encoder throw.
                val bitmap = BarcodeHelper.encodeBitmap(content,  imageView.measuredHeight,  imageView.measuredWidth, com.google.zxing.BarcodeFormat.EAN_13, Color.BLACK)
                imageView.setImageBitmap(fragment.rotateBitmap(bitmap))
            }
            catch (error : Exception) {
                // The barcode stays empty when it cannot be generated
            }
        }
    }
}
