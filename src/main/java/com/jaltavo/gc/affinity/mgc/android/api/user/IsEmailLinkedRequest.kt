/*
 * Describes a GET request that asks which email addresses are linked to the user's stored phone
 * number, and the shape of its reply, a list of linked emails each with a value and a label.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class IsEmailLinkedRequest :
        BaseRequest<Any, IsEmailLinkedRequest.IsEmailLinkedResponse>(Any()) {

    private val profilePreference: ProfilePreferences =
            WoodoosApplication.getInstance().preferences

    class IsEmailLinkedResponse {
        /**
         * Defaults to an empty list when the reply has no emails.
         */
        var emails: ArrayList<LinkedEmail> = arrayListOf()
            private set
    }

    class LinkedEmail {
        var value = ""
            private set
        var label = ""
            private set
    }

    override fun getResponseClass(): Class<IsEmailLinkedResponse> =
            IsEmailLinkedResponse::class.java

    override fun getPath(): String = "/users/{msisdn}/isEmailLinked"

    override fun getPathParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        // Fills the {msisdn} placeholder in getPath; with no stored phone number it becomes an
        // empty string.
        params["msisdn"] = profilePreference.getPhoneNumber() ?: ""
        return params
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

}
