/*
 * Binding helpers that show a card's code as a barcode image and as spaced text; both use
 * cardNumber for pin-code products and token otherwise, showing null as an empty string.
 */
package com.jaltavo.gc.affinity.mgc.android.util.card

import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter

fun loadBarcode(view: ImageView, item: CardModel?) {
    // The barcode work is queued on the view's message queue rather than run at once.
    view.post {
        try {
            val barcodeNumber = when {
                item == null -> ""
                item.product?.redeemType == Product.REDEEM_TYPE_PIN_CODE -> item.cardNumber ?: ""
                else -> item.token ?: ""
            }
            // Products with no barcode format get CODE_128.
            val format = item?.product?.barcodeFormat ?: BarcodeFormat.CODE_128
            BarcodeHelper.showBarcode(view.context, barcodeNumber, view, format)
        } catch (e: Exception) {}
    }
}

fun showCardText(textView: TextView, item: CardModel?) {
    if (item == null) return

    try {
        val cardText = when {
            item.product?.redeemType == Product.REDEEM_TYPE_PIN_CODE -> item.cardNumber ?: ""
            else -> item.token ?: ""
        }
        // TextFormatter splits the text into groups of 3 joined by single spaces.
        textView.text = TextFormatter.groupWithSeparator(cardText, 3, " ")
    } catch (e: Exception) {}
}
