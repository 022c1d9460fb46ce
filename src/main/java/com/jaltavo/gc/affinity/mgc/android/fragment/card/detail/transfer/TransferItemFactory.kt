/*
 * Builds the five transfer actions shown on a card's detail screen: scan a QR code, send by SMS,
 * send by email, share to LINE and share to WhatsApp. Each ActionItem pairs a label and icon with
 * a click lambda that captures the fragment and the card number. value() reads fragment.context
 * with !!, so it must run while the fragment is attached. The SMS and email clicks also need
 * fragmentManager at click time.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.ActionItem
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailView
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share.LineShareHandler
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share.WhatsAppShareHandler
import com.jaltavo.gc.affinity.mgc.android.id.R
import app.ui.drawable.TintedDrawableValue
import common.value.source.ValueProvider

/**
 * The fragment supplies the context, permission requests and fragment manager. cardNumber is
 * passed unchanged to every share path.
 */
class TransferItemFactory(private val fragment: Fragment, private val cardNumber: String) :
        ValueProvider<Array<CardDetailView>> {

    /**
     * Each call builds new items and drawables. The first three icons are tinted with the same
     * green.
     */
    override fun value(): Array<CardDetailView> {
        val scanQR = ActionItem(
                fragment.context!!.getString(R.string.Scan_QR),
                TintedDrawableValue(
                        fragment.context!!.resources.getDrawable(R.drawable.ic_qr),
                        Color.parseColor("#01C44C")
                ).value(),
                {
                    // Scanning needs the camera permission; ask for it first when missing
                    if (ContextCompat.checkSelfPermission(fragment.context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // When the permission is already held, the scan starts at once and no
                        // permission prompt appears.
                        BarcodeHelper.scanQrFromFragment(fragment)
                    } else {
                        // The camera prompt's answer arrives in the fragment's permission callback
                        // under request code 1102, which starts the scan once access is granted.
                        fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), 1102)
                    }
                }
        )

        val smsShare = ActionItem(
                fragment.context!!.getString(R.string.SMS),
                TintedDrawableValue(
                        fragment.context!!.resources.getDrawable(R.drawable.ic_sms),
                        Color.parseColor("#01C44C")
                ).value(),
                {
                    // SMS and email open the same TransferSheetFragment with the same first three
                    // arguments. They differ only in the last argument, "mobile" here and "token"
                    // for email.
                    TransferSheetFragment
                            .newInstance(
                                    cardNumber,
                                    "",
                                    "",
                                    "mobile"
                            )
                            .show(fragment.fragmentManager!!, null)
                }
        )

        val emailShare = ActionItem(
                fragment.context!!.getString(R.string.Email),
                TintedDrawableValue(
                        fragment.context!!.resources.getDrawable(R.drawable.ic_email_2),
                        Color.parseColor("#01C44C")
                ).value(),
                {
                    TransferSheetFragment
                            .newInstance(
                                    cardNumber,
                                    "",
                                    "",
                                    "token"
                            ).show(fragment.fragmentManager!!, null)
                }
        )

        // The LINE and WhatsApp icons are used untinted. Their handlers are created on each click
        // from the same card number and fragment.
        val lineShare = ActionItem(
                fragment.context!!.getString(R.string.LINE),
                fragment.context!!.resources.getDrawable(R.drawable.ic_line_2),
                {
                    LineShareHandler(cardNumber, fragment).shareToLine()
                }
        )

        val whatsAppShare = ActionItem(
                fragment.context!!.getString(R.string.WhatsApp),
                fragment.context!!.resources.getDrawable(R.drawable.ic_whatsapp_2),
                {
                    WhatsAppShareHandler(cardNumber, fragment).shareToWhatsApp()
                }
        )

        // The array order is the order in which the actions are returned to the caller.
        return arrayOf(scanQR, smsShare, emailShare, lineShare, whatsAppShare)
    }
}
