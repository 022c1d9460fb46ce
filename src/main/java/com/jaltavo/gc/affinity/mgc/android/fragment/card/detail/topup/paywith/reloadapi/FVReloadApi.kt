/*
 * Sends a batch purchase request for a card, with counts and amounts parsed from the JSON string
 * paymentExtra. On a non-null response it starts a card sync, whose callback schedules a purchase
 * update, and then calls success. Request errors go to errorCallback. If parsing or enqueueing
 * throws, the exception is caught and neither callback is called.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi

import android.content.Context
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.GiftCardSyncTask
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener
import com.jaltavo.gc.affinity.mgc.android.api.transaction.PurchaseFixedValueCardBatchApi
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.TimestampHelper

class FVReloadApi(private val context: Context,
                  private val mCard: CardModel,
                  private val parPaymentType: String,
                  private val parPaymentId: String,
                  private val parPaymentInfo: String,
                  private val paymentExtra: String,
                  private val errorCallback: ApiErrorListener,
                  private val success: () -> Unit) {

    fun sendRequest() {
        try {
            // If the JSON omits a field, Gson leaves that field at its empty-array default from
            // PaymentExtra.
            val extra = Gson().fromJson(paymentExtra, PaymentExtra::class.java)
            RequestManager.getInstance().enqueue(ApiRequest(context,
                    PurchaseFixedValueCardBatchApi(PurchaseFixedValueCardBatchApi.Request().also {
                        it.cardNumber = mCard.cardNumber.orEmpty()
                        it.quantity = extra.quantity
                        it.activateAmt = extra.activateAmt
                        it.discountAmt = extra.discountAmt
                        // The payAmt field of the extra is sent as paidAmt.
                        it.paidAmt = extra.payAmt
                        it.transactionNumber = TimestampHelper.getTimestampPrefix(10)
                        it.paymentType = parPaymentType
                        it.paymentId = parPaymentId
                        it.paymentInfo = parPaymentInfo
                    }),
                    object : ApiCallbacks.ApiCallback<PurchaseFixedValueCardBatchApi.Response> {
                        override fun onComplete(response: PurchaseFixedValueCardBatchApi.Response?) {
                            // A null response ends handling early, with no sync and no call to
                            // success.
                            response ?: return
                            // The trailing lambda is given to the sync task and calls
                            // SyncScheduler.updateGiftCardForPurchase.
                            GiftCardSyncTask(context, arrayOf(mCard.cardNumber.orEmpty())) {
                                SyncScheduler.updateGiftCardForPurchase(context)
                            }.fetchCards()
                            success()
                        }
                    }, errorCallback, true))
        } catch (e: Exception) {
        }
    }
}
