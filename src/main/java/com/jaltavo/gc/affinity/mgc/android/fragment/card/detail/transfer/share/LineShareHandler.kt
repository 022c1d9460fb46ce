package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share

import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.util.AppUtils

/**
 * Transfers the card and tells the receiver through LINE; without LINE installed, its store page opens.
 */
class LineShareHandler(private val cardNumber: String, private val fragment: Fragment) {

    fun shareToLine() {
        // "line" is the approach code that ApproachProvider shows as LINE.
        AppShare(cardNumber, fragment, AppUtils.App.LINE, "line").share()
    }
}
