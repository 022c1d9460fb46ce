/*
 * Sends the card-release call asynchronously through the shared RequestManager. The result goes to
 * ReleaseCardsCallback, which does nothing with it, and errors go to an ApiErrorHandler bound to
 * the given context.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.transaction.ReleaseCards
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager

class CardReleaser(private val context: Context) {
    fun releaseCards() {
        val requestManager = RequestManager.getInstance()
        val endPoint = ReleaseCards()
        val callbacks = ReleaseCardsCallback()
        val errorHandler = ApiErrorHandler(context)
        requestManager.enqueue(ApiRequest(context, endPoint, callbacks, errorHandler, false))
    }
}
