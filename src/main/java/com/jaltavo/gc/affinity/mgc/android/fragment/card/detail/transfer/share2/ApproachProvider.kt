/*
 * Maps a transfer's approach code to the label, icon and package name shown for it, building a new
 * item on each call to value. The match is exact, so a code in other letter case, or an empty
 * code, also gets the SMS item. Only the LINE and WhatsApp items carry a package name; the other
 * items return an empty one.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share2

import android.content.Context
import android.graphics.drawable.Drawable
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.AppUtils
import common.value.source.ValueProvider

/**
 * The way a transfer reaches the receiver, by its approach code: "mobile" (SMS), "token" (e-mail),
 * "line", "whatsapp", "qrcode". Any other code is shown as the SMS way.
 */
class ApproachProvider(private val context: Context, private val approach: String) : ValueProvider<TransferAppItem> {

    override fun value(): TransferAppItem {
        return when (approach) {
            "token" -> Item(context.getString(R.string.Email), R.drawable.ic_email_2, "")
            "line" -> Item(context.getString(R.string.LINE), R.drawable.ic_line_2, AppUtils.App.LINE.packageName)
            "whatsapp" -> Item(context.getString(R.string.WhatsApp), R.drawable.ic_whatsapp_2, AppUtils.App.WHATS_APP.packageName)
            "qrcode" -> Item(context.getString(R.string.Scan_QR), R.drawable.ic_qr, "")
            else -> Item(context.getString(R.string.SMS), R.drawable.ic_sms, "")
        }
    }

    private inner class Item(private val name: String, private val iconRes: Int, private val packageName: String) :
        TransferAppItem {
        override fun getName() = name

        /**
         * The drawable is loaded again on each call, with the context's theme, so theme attributes
         * used inside it resolve.
         */
        override fun getIcon(): Drawable = context.resources.getDrawable(iconRes, context.theme)

        override fun getPackageName() = packageName
    }
}
