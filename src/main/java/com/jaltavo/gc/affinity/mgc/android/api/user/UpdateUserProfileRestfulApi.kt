/*
 * Describes a PUT that sends the user's profile fields. The nested request can be built empty or
 * filled from ProfilePreferences, and its business-unit id and msisdn fill the path.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

/**
 * Send user profile to be updated on the server
 */
class UpdateUserProfileRestfulApi(request: Request) : BaseRequest<UpdateUserProfileRestfulApi.Request, ApiResponse>(request) {

    public override fun getResponseClass(): Class<ApiResponse> = ApiResponse::class.java

    public override fun getPath(): String = "/{buId}/users/{msisdn}/profile"

    /**
     * Returns null when no request is held; otherwise both path values come from the request, not
     * from the preferences directly.
     */
    override fun getPathParams(): Map<String, String>? {
        val request = requestInternal
        if (request != null) {
            val pathParams = HashMap<String, String>()
            pathParams["buId"] = request.buId
            pathParams["msisdn"] = request.msisdn
            return pathParams
        }
        return null
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.PUT

    @Keep
    class Request : BuIdAndMsisdnRequest {
        /**
         * Jackson leaves null fields marked NON_NULL out of the JSON body. Email has no such
         * annotation, so a null email is written as null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var firstName: String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var lastName: String? = null
        var email: String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var birthday: String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var gender: String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var city: String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var address: String? = null
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var zipCode: String? = null

        constructor() : super()

        /**
         * Every field defaults to an empty string instead of null, so when the request is built
         * this way no field is dropped by NON_NULL and blank profile values go out as empty
         * strings. For example, a profile with no city sends city as "". The profile returned by
         * preference.profile must be non-null, since it is dereferenced without a check.
         */
        constructor(preference: ProfilePreferences) : this() {
            val profile = preference.profile

            buId = if (preference.buId != null) preference.buId else ""
            msisdn = if (preference.phoneNumber != null) preference.phoneNumber else ""
            firstName = if (profile.firstName != null) profile.firstName else ""
            lastName = if (profile.lastName != null) profile.lastName else ""
            gender = if (profile.gender != null) profile.gender else ""
            email = if (profile.email != null) profile.email else ""
            birthday = if (profile.birthDate != null) profile.birthDate else ""
            city = if (profile.city != null) profile.city else ""
            address = if (profile.address != null) profile.address else ""
            zipCode = if (profile.zipCode != null) profile.zipCode else ""
        }

        override fun toString(): String = """{
    buId: $buId
    msisdn: $msisdn
    firstName: $firstName
    lastName: $lastName
    email: $email
    birthday: $birthday
    gender: $gender
    city: $city
    address: $address
    zipCode: $zipCode
}"""
    }
}
