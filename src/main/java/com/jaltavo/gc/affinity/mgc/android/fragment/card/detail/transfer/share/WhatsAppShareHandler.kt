package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share

import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.util.AppUtils

/**
 * Transfers the card and tells the receiver through WhatsApp; without WhatsApp installed, its store page
 * opens.
 */
class WhatsAppShareHandler(private val cardNumber: String, private val fragment: Fragment) {

    fun shareToWhatsApp() {
        // "whatsapp" is the approach code that ApproachProvider shows as WhatsApp.
        AppShare(cardNumber, fragment, AppUtils.App.WHATS_APP, "whatsapp").share()
    }
}
