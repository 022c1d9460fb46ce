/*
 * Chooses which reload request to send for a card. If the card's product has child items, it sends
 * the fixed-value batch purchase built from paymentExtra. Otherwise it sends the single-amount
 * reload using mPreferAmount. Each path ignores the other path's input.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import java.math.BigDecimal

class ReloadRouter(private val context: Context,
                   private val mCard: CardModel,
                   private val mPreferAmount: BigDecimal,
                   private val parPaymentType: String,
                   private val parPaymentId: String,
                   private val parPaymentInfo: String,
                   private val paymentExtra: String,
                   private val errorCallback: ApiErrorListener,
                   private val success: () -> Unit) {

    fun dispatch() {
        // A null product counts as having no child items, so it takes the OVReloadApi path.
        if (mCard.product?.hasChildItems() == true) {
            FVReloadApi(context, mCard, parPaymentType, parPaymentId, parPaymentInfo, paymentExtra, errorCallback, success).sendRequest()
        } else {
            OVReloadApi(context, mCard, mPreferAmount, parPaymentType, parPaymentId, parPaymentInfo, errorCallback, success).sendRequest()
        }
    }
}
