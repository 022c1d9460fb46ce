/*
 * Describes the POST that confirms a user's email for a given msisdn and email address. Request
 * adds accessId, emailToken and sponsorBU to the inherited msisdn and email. getPathParams fills
 * the two path placeholders from the stored request, which puts the email address into the URL
 * path.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndEmailRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmRegisterUserEmailRestfulApi(request : Request)  : BaseRequest<ConfirmRegisterUserEmailRestfulApi.Request, ConfirmRegisterUserEmailResponse>(
    request){

    @Keep
    class Request : MsisdnAndEmailRequest(){
        var accessId : String? = null
        var emailToken : String? = null
        var sponsorBU : String? = null


        override fun toString(): String {
            return "{\n"+
                    "    msisdn: "+msisdn+"\n"+
                    "    email: "+email+"\n"+
                    "    accessId: "+accessId+"\n"+
                    "    emailToken: "+emailToken+"\n"+
                    "    sponsorBU: "+sponsorBU+"\n"+
                    "}"
        }
    }


    override fun getResponseClass(): Class<ConfirmRegisterUserEmailResponse> = ConfirmRegisterUserEmailResponse::class.java
    override fun getPath(): String = "/registrations/{msisdn}/{email}/confirmationEmail"

    /**
     * Returns null when no request is stored. Otherwise there is one entry per placeholder, and
     * the keys must match the names in getPath.
     */
    override fun getPathParams(): MutableMap<String, String>? =
        if(requestInternal == null)
            null
        else  hashMapOf(
            Pair("msisdn", requestInternal!!.msisdn),
            Pair("email", requestInternal!!.email)
        )

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
}
