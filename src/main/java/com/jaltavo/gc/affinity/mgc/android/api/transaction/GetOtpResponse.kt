package com.jaltavo.gc.affinity.mgc.android.api.transaction

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

/**
 * The one-time code for paying with a card; null when the server omits it.
 */
class GetOtpResponse : ApiResponse() {
    var otp: String? = null

    /**
     * Multi-line log form, in the same layout as GetCurrencyResponse.
     */
    override fun toString(): String {
        return "{\n" +
                "    error: {\n" +
                "$error\n" +
                "    }\n" +
                "    otp: $otp\n" +
                "}"
    }
}
