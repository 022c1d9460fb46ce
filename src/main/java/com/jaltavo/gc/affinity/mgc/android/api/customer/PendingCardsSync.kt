package com.jaltavo.gc.affinity.mgc.android.api.customer

import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks

/**
 * Complete callback of a pending-cards claim (ReceivePendingGiftCardsRestfulApi): reports each card
 * the server handed over, then that the claim is done.
 */
class PendingCardsSync(
    private val callback: PendingCardsCallback
) : ApiCallbacks.ApiCallback<ReceivePendingGiftCardsResponse_V_0_3_7> {

    interface PendingCardsCallback {
        fun onCardReceived(card: ReceivedPendingGiftCard)

        fun onComplete()
    }

    override fun onComplete(result: ReceivePendingGiftCardsResponse_V_0_3_7?) {
        // A null result or card list reports no cards, but onComplete is still called, always
        // after the last card.
        result?.cardNumbers?.forEach { callback.onCardReceived(it) }
        callback.onComplete()
    }
}
