/*
 * Profile response with fourteen nullable fields on top of ApiResponse. It also has two constants
 * for card status values and a toString that prints every field under the inherited error.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

class GetUserProfileResponse : ApiResponse() {
    var firstName: String? = null

    var lastName: String? = null

    var email: String? = null

    var gender: String? = null

    var birthday: String? = null

    var city: String? = null

    var address: String? = null

    var zipCode: String? = null

    var memberCardNumber: String? = null

    var memberCardImageUrl: String? = null

    /**
     * Because this is a nullable Int, a missing status stays null and matches neither constant
     * below.
     */
    var memberCardStatus: Int? = null

    var memberId: String? = null

    var idCardNumber: String? = null

    var employeeId: String? = null

    /**
     * The two constants name memberCardStatus values 0 and 1. The shown code never compares
     * against them, which the unused suppressions reflect.
     */
    companion object {
        @SuppressWarnings("unused")
        const val MEMBER_CARD_STATUS_UNBLOCKED: Int = 0

        @SuppressWarnings("unused")
        const val MEMBER_CARD_STATUS_BLOCKED: Int = 1
    }

    /**
     * Fields print in declaration order, and any null field prints as "null".
     */
    override fun toString(): String {
        return "{\n" +
            "    error: {\n" +
            "$error\n" +
            "    }\n" +
            "    firstName: $firstName\n" +
            "    lastName: $lastName\n" +
            "    email: $email\n" +
            "    gender: $gender\n" +
            "    birthday: $birthday\n" +
            "    city: $city\n" +
            "    address: $address\n" +
            "    zipCode: $zipCode\n" +
            "    memberCardNumber: $memberCardNumber\n" +
            "    memberCardImageUrl: $memberCardImageUrl\n" +
            "    memberCardStatus: $memberCardStatus\n" +
            "    memberId: $memberId\n" +
            "    idCardNumber: $idCardNumber\n" +
            "    employeeId: $employeeId\n" +
            "}"
    }
}
