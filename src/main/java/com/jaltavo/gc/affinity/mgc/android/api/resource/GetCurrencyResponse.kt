package com.jaltavo.gc.affinity.mgc.android.api.resource

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

/**
 * The currency code the business unit uses; null when the server omits it.
 */
class GetCurrencyResponse : ApiResponse() {
    var currency: String? = null

    /**
     * Multi-line form for logs; the error block prints whatever error.toString() gives.
     */
    override fun toString(): String {
        return "{\n" +
                "    error: {\n" +
                "$error\n" +
                "    }\n" +
                "    currency: $currency\n" +
                "}"
    }
}
