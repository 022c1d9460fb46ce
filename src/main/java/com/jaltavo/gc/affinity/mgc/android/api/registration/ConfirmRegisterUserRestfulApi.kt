/*
 * Describes the POST that confirms a registration for an msisdn and accessId, with the
 * registration token as the only added field. getPathParams fills the two placeholders in the path
 * from the stored request, and the reply is read as ConfirmRegisterUserResponse.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmRegisterUserRestfulApi(request : Request)  : BaseRequest<ConfirmRegisterUserRestfulApi.Request, ConfirmRegisterUserResponse>(
    request){

    @Keep
    class Request : MsisdnAndAccessIdRequest(){
        var registrationToken : String? = null

        override fun toString(): String {
            return "{\n"+
                    "    msisdn: "+msisdn+"\n"+
                    "    accessId: "+accessId+"\n"+
                    "    registrationToken: "+registrationToken+"\n"+
                    "}"
        }

    }


    override fun getResponseClass(): Class<ConfirmRegisterUserResponse> = ConfirmRegisterUserResponse::class.java
    override fun getPath(): String = "/registrations/{msisdn}/{accessId}/confirmation"

    /**
     * Null when no request is stored. Otherwise the keys mirror the two placeholders in getPath.
     */
    override fun getPathParams(): MutableMap<String, String>? =
        if(requestInternal == null)
            null
        else  hashMapOf(
            Pair("msisdn", requestInternal!!.msisdn),
            Pair("accessId", requestInternal!!.accessId)
        )

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
}
