package com.jaltavo.gc.affinity.mgc.android.api.transaction

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import java.util.HashMap

/**
 * POST to reserve fixed-value cards before paying for them: quantities[i] cards of itemCodes[i].
 * The answer lists the items that are short and by how many. buId and msisdn are taken from the
 * stored profile.
 */
class ReserveCards
constructor(request: Request) : BaseRequest<ReserveCards.Request, ReserveCards.Response>(request) {

    override fun getResponseClass(): Class<Response> = Response::class.java

    override fun getPath(): String = "/{buId}/transactions/{msisdn}/reserveCards"

    override fun getPathParams(): Map<String, String>? {
        // Returns null when there is no request, even though the path values come from the stored
        // profile rather than from the request.
        requestInternal ?: return null
        val profilePreferences = WoodoosApplication.getInstance().preferences
        val pathParams = HashMap<String, String>()
        pathParams["buId"] = profilePreferences.buId
        pathParams["msisdn"] = profilePreferences.phoneNumber
        return pathParams
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request {
        /**
         * Parallel to itemCodes, so both must have the same length. For example, itemCodes
         * ["A","B"] with quantities [2,1] asks for two A and one B.
         */
        var quantities: Array<Int>? = null
        var itemCodes: Array<String>? = null

        /**
         * contentToString prints the elements, where an array's own toString gives only its
         * identity. A null array prints "null".
         */
        override fun toString(): String {
            return "{\n" +
                    "    quantities: " + quantities?.contentToString() + "\n" +
                    "    itemCodes: " + itemCodes?.contentToString() + "\n" +
                    "}"
        }
    }

    /**
     * lackItemCodes and lackQuantities are parallel; both are empty or null when every card was
     * reserved.
     */
    @Keep
    class Response : ApiResponse() {
        /**
         * For example, ["A"] with [1] means one A could not be reserved. The index pairs each code
         * with its quantity.
         */
        var lackItemCodes: Array<String>? = null
        var lackQuantities: Array<Int>? = null

        /**
         * The error block is embedded as its own toString, between the braces.
         */
        override fun toString(): String {
            return "{\n" +
                    "    error: {\n" +
                    "$error\n" +
                    "    }\n" +
                    "    lackItemCodes: " + lackItemCodes?.contentToString() + "\n" +
                    "    lackQuantities: " + lackQuantities?.contentToString() + "\n" +
                    "}"
        }
    }
}
