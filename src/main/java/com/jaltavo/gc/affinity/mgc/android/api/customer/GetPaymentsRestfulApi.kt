/*
 * Describes a GET call to /{buId}/customers/{msisdn}/paymentMean whose reply is parsed as
 * GetPaymentsResponse. The nested Request needs no input from the caller: when built, it reads
 * buId and the phone number used as msisdn from the application's stored preferences.
 */
package com.jaltavo.gc.affinity.mgc.android.api.customer

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetPaymentsRestfulApi(request: Request) : BaseRequest<GetPaymentsRestfulApi.Request, GetPaymentsResponse>(request) {
    @Keep
    class Request : BuIdAndMsisdnRequest() {
        /**
         * Runs on every construction, so the application instance and its preferences must be
         * ready before a Request is created; later changes to the preferences do not update an
         * existing Request.
         */
        init {
            val app = WoodoosApplication.getInstance()
            val preferences = app.preferences
            this.msisdn = preferences.phoneNumber
            this.buId = preferences.buId
        }
    }

    override fun getResponseClass(): Class<GetPaymentsResponse> = GetPaymentsResponse::class.java

    override fun getPath(): String = "/{buId}/customers/{msisdn}/paymentMean"

    /**
     * Copies the two preference values into the path placeholders, or returns null when there is
     * no request.
     */
    override fun getPathParams(): Map<String, String>? {
        if (this.request == null)
            return null
        val retval = HashMap<String, String>()
        retval["buId"] = this.request!!.getBuId()
        retval["msisdn"] = this.request!!.getMsisdn()
        return retval
    }

    override fun getHttpMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
