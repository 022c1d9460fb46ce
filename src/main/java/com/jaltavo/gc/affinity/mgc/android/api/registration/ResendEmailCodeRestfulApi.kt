/*
 * Describes the call that asks for the confirmation email to be sent again for an msisdn and
 * accessId. Request adds no fields of its own. Unlike the other registration calls here it uses
 * GET, so both identifiers are carried by the path placeholders filled in getPathParams.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Consumidor del servicio Registrations "Resend the email to confirm"
 *
 */
class ResendEmailCodeRestfulApi(request : Request)  : BaseRequest<ResendEmailCodeRestfulApi.Request, ResendEmailCodeResponse>(
    request){


    @Keep
    class Request : MsisdnAndAccessIdRequest()


    override fun getResponseClass(): Class<ResendEmailCodeResponse> = ResendEmailCodeResponse::class.java
    override fun getPath(): String = "/registrations/{msisdn}/{accessId}/resendEmail"

    override fun getPathParams(): MutableMap<String, String>? =
        if(requestInternal == null)
            null
        else  hashMapOf(
            Pair("msisdn", requestInternal!!.msisdn),
            Pair("accessId", requestInternal!!.accessId)
        )

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET
}
