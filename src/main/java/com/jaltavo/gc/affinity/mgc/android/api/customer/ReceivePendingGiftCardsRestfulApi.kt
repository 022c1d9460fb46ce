/*
 * Describes a POST to /{buId}/customers/{msisdn}/giftCards/pendingReceivings that sends an
 * identity with an approach and parses the reply as ReceivePendingGiftCardsResponse_V_0_3_7. The
 * token constructor fills all four fields, taking buId and msisdn from stored preferences, while
 * the no-argument constructor leaves them to the caller.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ReceivePendingGiftCardsRestfulApi(request: Request) : BaseRequest<ReceivePendingGiftCardsRestfulApi.Request, ReceivePendingGiftCardsResponse_V_0_3_7>(request) {
    @Keep
    class Request : BuIdAndMsisdnRequest{
        /**
         * Leaves every field unset, so the caller must set buId and msisdn itself before
         * getPathParams reads them.
         */
        constructor()
        /**
         * Sets identity to the given token and approach to the fixed value token, then reads buId
         * and the phone number from preferences, so the application instance must already exist.
         */
        constructor(token: String) : this() {
            val app = WoodoosApplication.getInstance()
            val preferences = app.preferences
            this.identity = token
            this.approach = "token"
            this.buId = preferences.buId
            this.msisdn = preferences.phoneNumber
        }

        /**
         * Plain properties with no JsonInclude rule, unlike changedSince in the other request
         * classes here.
         */
        var identity: String? = null
        var approach: String? = null

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    msisdn: $msisdn\n" +
                    "    approach: $approach\n" +
                    "    identity: $identity\n" +
                    "}"
        }
    }

    override fun getResponseClass(): Class<ReceivePendingGiftCardsResponse_V_0_3_7> = ReceivePendingGiftCardsResponse_V_0_3_7::class.java

    override fun getPath(): String = "/{buId}/customers/{msisdn}/giftCards/pendingReceivings"

    override fun getPathParams(): Map<String, String>? {
        if (this.request == null)
            return null
        val retval = HashMap<String, String>()
        retval["buId"] = this.request!!.getBuId()
        retval["msisdn"] = this.request!!.getMsisdn()
        return retval
    }

    override fun getHttpMethod(): HttpMethod? {
        // POST, while the other four request classes here use GET.
        return HttpMethod.POST
    }
}
