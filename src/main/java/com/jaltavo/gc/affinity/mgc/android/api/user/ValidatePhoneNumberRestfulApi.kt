/*
 * Describes a POST that checks whether an msisdn is registered. Unlike the reset and profile
 * calls, the msisdn travels only in the request body, so there are no path parameters.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Checks whether given msisdn is registered or not
 */
class ValidatePhoneNumberRestfulApi(request: Request) : BaseRequest<ValidatePhoneNumberRestfulApi.Request, ValidatePhoneNumberResponse>(request) {

    public override fun getResponseClass(): Class<ValidatePhoneNumberResponse> = ValidatePhoneNumberResponse::class.java

    public override fun getPath(): String = "/users/validPhoneNumber"

    /**
     * Null means there are no placeholders to fill, since the path contains none.
     */
    override fun getPathParams(): Map<String, String>? {
        return null
    }

    public override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    @Keep
    class Request : MsisdnRequest() {
        override fun toString(): String = """{
    msisdn: $msisdn
}"""
    }
}
