package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment
import com.jaltavo.gc.affinity.mgc.android.util.AppUtils

/**
 * What the LINE and WhatsApp handlers share: the transfer sheet, whose message goes out through the app;
 * the app's store page when it is not installed.
 */
internal class AppShare(
    private val cardNumber: String,
    private val fragment: Fragment,
    private val app: AppUtils.App,
    private val approach: String
) {

    fun share() {
        val context = fragment.requireContext()
        // Naming the app's package and activity class makes the sheet send the message through
        // that app.
        if (AppUtils.isInstalled(context, app)) {
            TransferSheetFragment.newInstance(cardNumber, app.packageName, app.className, approach)
                .show(fragment.parentFragmentManager, null)
        } else {
            try {
                // The market scheme opens the store app. Without one to handle it, the web page of
                // the same store listing opens instead.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)))
            } catch (e: ActivityNotFoundException) {
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
                )
            }
        }
    }
}
