/*
 * Sends a single-amount reload for a card, using the business unit and phone number from
 * preferences and the chosen amount. On a non-null response it writes the returned balance, bonus
 * and token to the local card, then starts a card sync. Finally it calls success. Request errors
 * go to errorCallback.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.GiftCardSyncTask
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener
import com.jaltavo.gc.affinity.mgc.android.api.transaction.ReloadRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.TransactionCommonResponse
import com.jaltavo.gc.affinity.mgc.android.api.transaction.TransactionCommonResponse_V_0_3_7
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.CardBalanceUpdater
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.util.TimestampHelper
import java.math.BigDecimal

class OVReloadApi(private val context: Context,
                  private val mCard: CardModel,
                  private val mPreferAmount: BigDecimal,
                  private val parPaymentType: String,
                  private val parPaymentId: String,
                  private val parPaymentInfo: String,
                  private val errorCallback: ApiErrorListener,
                  private val success: () -> Unit) {
    /**
     * Looked up once at construction; buId and phoneNumber are read from it when sendRequest
     * builds the request.
     */
    private val profilePreference = WoodoosApplication.getInstance().preferences

    fun sendRequest() {
        // let returns its last expression, so the trailing it hands the filled request to
        // ReloadRestfulApi.
        RequestManager.getInstance().enqueue(ApiRequest(context, ReloadRestfulApi(ReloadRestfulApi.Request().let {
            it.buId = profilePreference.buId
            it.msisdn = profilePreference.phoneNumber
            it.amount = mPreferAmount
            it.itemCode = mCard.itemCode
            it.cardNumber = mCard.cardNumber
            it.transactionNumber = TimestampHelper.getTimestampPrefix(10)
            it.paymentType = parPaymentType
            it.paymentId = parPaymentId
            it.paymentInfo = parPaymentInfo
            it
        }), object : ApiCallbacks.ApiCallback<TransactionCommonResponse> {
            override fun onComplete(response: TransactionCommonResponse?) {
                // A null response returns at once, skipping the balance update, the sync and
                // success.
                response ?: return
                // A missing balance or bonus is stored as zero. The token is read only when the
                // response is a TransactionCommonResponse_V_0_3_7, and is otherwise an empty
                // string.
                CardBalanceUpdater(mCard.cardNumber.orEmpty(), response.balance ?: BigDecimal.ZERO,
                        response.bonus ?: BigDecimal.ZERO, (response as? TransactionCommonResponse_V_0_3_7)?.token.orEmpty()).updateCard()
                // The sync's callback is empty here, unlike the fixed-value path, which schedules
                // a purchase update.
                GiftCardSyncTask(context, arrayOf(mCard.cardNumber.orEmpty())) {
                }.fetchCards()
                success()
            }
        }, errorCallback, true))
    }
}
