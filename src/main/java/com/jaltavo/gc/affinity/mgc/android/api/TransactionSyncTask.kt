/*
 * Fetches gift-card transactions changed since the stored server time, upserts them into the local
 * ObjectBox store, and then calls finished. syncTransactions only enqueues the request and returns
 * at once. finished runs on success, or after ApiErrorHandler's default handling of a connection,
 * API or HTTP error.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager

class TransactionSyncTask(
    private val finished: () -> Unit
) {
    fun syncTransactions() {
        val app = WoodoosApplication.getInstance()
        val prefs = app.preferences
        // This value is used unchanged as changedSince; this task never updates it.
        val timeStampId = prefs.serverTimeTransaction
        val gcReqObj = GetGiftCardTransactionsRestfulApi.Request()
        gcReqObj.buId = prefs.buId
        gcReqObj.msisdn = prefs.phoneNumber
        gcReqObj.changedSince = timeStampId
        val gcRestApi = GetGiftCardTransactionsRestfulApi(gcReqObj)

        val gcApiRequest = ApplicationApiRequest(
            gcRestApi,
            object : ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse?> {
                override fun onComplete(response: GetGiftCardTransactionsResponse?) {
                    val repo = TransactionRepository()
                    // All upserts share one transaction, and finished() runs inside that block
                    // after the last row is written; a null response or list writes nothing but
                    // still calls finished().
                    WoodoosApplication.getInstance().getBoxStore().runInTx {
                        response?.transactions?.forEach { transaction ->
                            repo.upsert(TransactionModel(transaction))
                        }
                        finished()
                    }
                }
            },
            object : ApiErrorHandler(app) {
                override fun onConnectionError(e: Throwable) {
                    super.onConnectionError(e)
                    finished()
                }

                override fun onApiError(error: ApiException) {
                    super.onApiError(error)
                    finished()
                }

                override fun onHttpError(statusCode: Int, timedOut: Boolean) {
                    super.onHttpError(statusCode, timedOut)
                    finished()
                }
            }
        )
        RequestManager.getInstance().enqueue(gcApiRequest)
    }
}
