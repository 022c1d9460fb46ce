/*
 * Copies a card's redeemable code to the system clipboard when the bound view is clicked, then
 * shows a short confirmation toast.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.binding.CardModelBinding
import com.jaltavo.gc.affinity.mgc.android.id.R

internal class CopyCodeClickListener(private val binding: CardModelBinding, private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        ContextCompat.getSystemService(view.context, ClipboardManager::class.java)?.also {

            // Pin-code products copy the card number; every other redeem type copies the token,
            // and a missing card or field gives an empty string.
            val code = if (binding.card?.product?.redeemType == Product.REDEEM_TYPE_PIN_CODE) binding.card?.cardNumber ?: ""
            else binding.card?.token ?: ""

            it.setPrimaryClip(ClipData.newPlainText("code", code))
        }
        // The toast sits outside the also block, so it appears even when no clipboard service is
        // returned.
        Toast.makeText(view.context, R.string.The_code_has_been_copied, Toast.LENGTH_SHORT).show()
    }
}
