/*
 * Describes the POST that sends a member's profile data for an msisdn and accessId pair. Request
 * carries the fields, and the overrides supply the response type, a path template with two
 * placeholders and the values for them, taken from the stored request.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class ConfirmMemberInfoRestfulApi(request : Request)  : BaseRequest<ConfirmMemberInfoRestfulApi.Request, ConfirmMemberInfoResponse>(
    request){

    @Keep
    class Request : MsisdnAndAccessIdRequest(){
        /**
         * sponsorBU has no field-level NON_NULL rule, so whether it appears in the JSON when unset
         * depends on the mapper's default inclusion.
         */
        var sponsorBU : String? = null

        /**
         * The optional profile fields marked NON_NULL are left out of the serialized JSON while
         * they are null, so unset fields add no keys.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var firstName : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var lastName : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var email : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var birthday : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var gender : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var city : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var address : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var zipCode : String? = null
        /**
         * password carries no NON_NULL annotation, unlike its neighbours.
         */
        var password : String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var memberCardNumber : String? = null


        /**
         * Every field but password is printed as is, including unset ones, which appear as "null"; a set password is masked.
         */
        override fun toString(): String {
            return "{\n"+
                    "    msisdn: "+msisdn+"\n"+
                    "    accessId: "+accessId+"\n"+
                    "    firstName: "+firstName+"\n"+
                    "    lastName: "+lastName+"\n"+
                    "    email: "+email+"\n"+
                    "    birthday: "+birthday+"\n"+
                    "    gender: "+gender+"\n"+
                    "    city: "+city+"\n"+
                    "    address: "+address+"\n"+
                    "    zipCode: "+zipCode+"\n"+
                    "    password: "+(if (password == null) null else "***")+"\n"+
                    "    sponsorBU: "+sponsorBU+"\n"+
                    "    memberCardNumber: "+memberCardNumber+"\n"+
                    "}"
        }

    }


    override fun getResponseClass(): Class<ConfirmMemberInfoResponse> = ConfirmMemberInfoResponse::class.java
    /**
     * The braces mark placeholders to be filled from getPathParams. They are not literal text.
     */
    override fun getPath(): String = "/registrations/{msisdn}/{accessId}/memberInfo"

    /**
     * The keys must stay equal to the placeholder names in getPath. When no request is stored, no
     * map is returned.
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
