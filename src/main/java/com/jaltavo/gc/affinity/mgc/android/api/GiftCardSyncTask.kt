/*
 * Syncs stored gift cards from the server one card number at a time. fetchCards enqueues one
 * request per number, with this object as the success callback and a separate error handler for
 * each request. Each outcome, whether success or one of the three handled error kinds, calls
 * checkAllCompleted. That method counts up to the array size and runs the callback when the count
 * matches. A successful response is converted to a CardModel and saved through CardDao before it
 * is counted.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberResponse
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager

/**
 * Fetches and stores the gift-card data for each of the given card numbers and invokes
 * `callback` once every request has either succeeded or failed.
 */
class GiftCardSyncTask(
    private val context: Context,
    private val cardNumbers: Array<String>,
    private val fullSync: Boolean,
    private val callback: () -> Unit
) : ApiCallbacks.ApiCallback<GetGiftCardByCardNumberResponse?> {

    /**
     * Sets fullSync to false, so failures skip ApiErrorHandler's default handling and only count
     * toward completion.
     */
    constructor(
        context: Context,
        cardNumbers: Array<String>,
        callback: () -> Unit
    ) : this(context, cardNumbers, false, callback)

    /**
     * Counts finished requests of either outcome and is never reset, so a second fetchCards on the
     * same instance counts past the size and never fires the callback again.
     */
    private var completedCount = 0

    private fun checkAllCompleted() {
        completedCount += 1
        if (completedCount == cardNumbers.size) {
            try {
                callback()
            } catch (e: Exception) {
                // Exceptions thrown by the callback are swallowed.
            }
        }
    }

    /**
     * Kicks off one request per card number.
     * Returns immediately; `callback` runs later when all requests have reported back.
     */
    fun fetchCards() {
        // With no numbers no request would ever report back, so the callback runs at once, outside
        // the exception guard.
        if (cardNumbers.isEmpty()) {
            callback()
            return
        }

        for (cardNumber in cardNumbers) {
            val prefs = WoodoosApplication.getInstance().preferences
            val reqObj = GetGiftCardByCardNumberRestfulApi.Request()
            reqObj.buId = prefs.buId
            reqObj.msisdn = prefs.phoneNumber
            reqObj.cardNumber = cardNumber
            val changedSince = prefs.serverTimeGiftCardAndProduct
            // A stored time of 0 means none has been saved, so changedSince keeps the Request's
            // default.
            if (changedSince != 0L) {
                reqObj.changedSince = changedSince
            }

            RequestManager.getInstance()!!.enqueue(
                ApplicationApiRequest(
                    GetGiftCardByCardNumberRestfulApi(reqObj),
                    this,
                    // Failed requests count as completed; errors are only shown on a full sync.
                    object : ApiErrorHandler(context) {
                        override fun onConnectionError(e: Throwable) {
                            if (fullSync) {
                                super.onConnectionError(e)
                            }
                            checkAllCompleted()
                        }

                        override fun onApiError(error: ApiException) {
                            if (fullSync) {
                                super.onApiError(error)
                            }
                            checkAllCompleted()
                        }

                        override fun onHttpError(statusCode: Int, timedOut: Boolean) {
                            if (fullSync) {
                                super.onHttpError(statusCode, timedOut)
                            }
                            checkAllCompleted()
                        }
                    }
                )
            )
        }
    }

    /**
     * A null response saves nothing but still counts toward completion.
     */
    override fun onComplete(response: GetGiftCardByCardNumberResponse?) {
        response?.let {
            val cardDao = CardDao()
            cardDao.save(CardModel.CardModelFromResponse(it).value())
        }
        checkAllCompleted()
    }
}
