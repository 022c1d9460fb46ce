/*
 * Describes the POST that checks a member card number. Its Request holds only that number and
 * extends no msisdn base class, so the path is fixed and has nothing to substitute.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Consumidor del servicio Registrations "Validate the member card"
 *
 */
class RegisterUserMemberCardRestfulApi(request : RegisterUserMemberCardRestfulApi.Request)  : BaseRequest<RegisterUserMemberCardRestfulApi.Request, RegisterUserMemberCardResponse>(
    request){


    @Keep
    class Request{
        var memberCardNumber : String? = null

        override fun toString(): String {
            return "{\n"+
                    "    memberCardNumber: $memberCardNumber\n" +
                    "}"
        }

    }


    override fun getResponseClass(): Class<RegisterUserMemberCardResponse> = RegisterUserMemberCardResponse::class.java
    override fun getPath(): String = "/registrations/validMemberCard"

    /**
     * Null because the fixed path has no placeholders to fill.
     */
    override fun getPathParams(): MutableMap<String, String>? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
}
