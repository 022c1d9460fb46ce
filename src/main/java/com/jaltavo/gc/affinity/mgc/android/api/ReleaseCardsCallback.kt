package com.jaltavo.gc.affinity.mgc.android.api

import com.jaltavo.gc.affinity.mgc.android.api.transaction.ReleaseCards
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks

/**
 * Only completion is handled; errors are left to the error handler given with the request.
 */
class ReleaseCardsCallback : ApiCallbacks.ApiCallback<ReleaseCards.Response> {

    // Nothing to do once the cards are released
    override fun onComplete(response: ReleaseCards.Response?) {}
}
