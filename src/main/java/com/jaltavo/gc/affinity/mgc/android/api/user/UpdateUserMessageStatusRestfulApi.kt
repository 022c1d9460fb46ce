/*
 * Describes a PUT that sets a status on messages for the current user. The request body holds only
 * the sequence numbers and the status, while the path values come from the stored profile.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Update status of given messages for current user
 */
class UpdateUserMessageStatusRestfulApi(request: Request) : BaseRequest<UpdateUserMessageStatusRestfulApi.Request, ApiResponse>(request) {

    public override fun getResponseClass(): Class<ApiResponse> = ApiResponse::class.java

    public override fun getPath(): String = "/{buId}/users/{msisdn}/message"

    /**
     * The request is checked only for null. Both buId and msisdn are read from the application's
     * profile preferences, so the path always reflects the currently stored business unit and
     * phone number rather than anything in the request.
     */
    override fun getPathParams(): Map<String, String>? {
        val request = requestInternal
        if (request != null) {
            val profilePreferences = WoodoosApplication.getInstance().preferences
            val pathParams = HashMap<String, String>()
            pathParams["buId"] = profilePreferences.buId
            pathParams["msisdn"] = profilePreferences.phoneNumber
            return pathParams
        }
        return null
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.PUT

    @Keep
    class Request {
        var seqNumbers: String? = null
        var status: String? = null

        override fun toString(): String = """{
    seqNumbers: $seqNumbers
    status: $status
}"""
    }
}
