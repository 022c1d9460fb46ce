package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.util.HashMap

/**
 * POST to release the fixed-value cards the user reserved and did not buy. It has no payload;
 * buId and msisdn are taken from the stored profile.
 */
class ReleaseCards : BaseRequest<Unit, ReleaseCards.Response>(Unit) {

    override fun getResponseClass(): Class<Response> = Response::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/releaseCards"

    /**
     * Keys must match the {buId} and {msisdn} placeholders in getPath. The values are read from
     * the stored profile on each call, not when the request is built.
     */
    override fun getPathParams(): Map<String, String>? {
        val profilePreferences = WoodoosApplication.getInstance().preferences
        val pathParams = HashMap<String, String>()
        pathParams["buId"] = profilePreferences.buId
        pathParams["msisdn"] = profilePreferences.phoneNumber
        return pathParams
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Response : ApiResponse()
}
