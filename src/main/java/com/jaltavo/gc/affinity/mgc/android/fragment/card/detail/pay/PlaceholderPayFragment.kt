/*
 * Shows the pay layout with a barcode component whose image is derived from the member card number
 * in the app preferences. The card status is checked first: a blocked status shows a placeholder
 * image and a message dialog. A blank card number shows only the placeholder. Any other case hands
 * the number and the file name extracted from it to ResourceUtils, with the image view as the
 * target. Everything is read once in onViewCreated, with no arguments and no refresh.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser

class PlaceholderPayFragment : androidx.fragment.app.Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val contentView = inflater.inflate(R.layout.fragment_pay, container, false)
        val root = contentView.findViewById<ViewGroup>(R.id.pay_codeBlock)

        // The barcode component is attached to pay_codeBlock; its image view is looked up later
        // from the whole view in onViewCreated.
        inflater.inflate(R.layout.component_pay_barcode, root)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageView = view.findViewById<ImageView>(R.id.payBarcode_imageView)

        val preferences = WoodoosApplication.getInstance().preferences

        val cardNo = preferences.memberCardNumber

        val profileInfo = preferences.profile

        val userCardStatus = profileInfo.memberCardStatus


        // Status is checked before the card number, so a blocked card shows the dialog even when a
        // number is stored.
        if (userCardStatus == 1) { // member card blocked
            imageView.setImageResource(R.drawable.ic_no_image)
            DialogUtils.showFragmentMessage(this@PlaceholderPayFragment, true, "Your member card has been blocked.(Dev: Missing i18n.)")
        } else {
            if (cardNo.isNullOrBlank()) {
                imageView.setImageResource(R.drawable.ic_no_image)
                // An early return skips the image load and leaves the placeholder in place.
                return
            }

            // Passes the raw card number together with the file name that FileNameParser extracts
            // from it.
            ResourceUtils.loadImageResource(view.context, "resource_image",
                    cardNo, FileNameParser.extractFileName(cardNo), imageView)
        }


    }
}
