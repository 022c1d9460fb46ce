/*
 * Holds the reply to a phone number change request: an isBlocked code matching the companion's 0
 * and 1 constants, and the confirmedId and confirmedToken that
 * ConfirmChangePhoneNumberRestfulApi.Request takes to finish the change.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

@Keep
class ChangePhoneNumberResponse: ApiResponse() {
    var isBlocked: Int? = null
    /**
     * Fills the {confirmedId} path placeholder of the confirm call.
     */
    var confirmedId: String? = null
    var confirmedToken: String? = null

    fun getIsBlocked(): Int? {
        return isBlocked
    }

    fun setIsBlocked(isBlocked: Int?) {
        this.isBlocked = isBlocked
    }

    override fun toString(): String {
        return "{\n" +
                "    error: {\n" +
                "$error\n    }\n" +
                "    isBlocked: $isBlocked\n" +
                "    confirmedId: $confirmedId\n" +
                "    confirmedToken: $confirmedToken\n" +
                "}"
    }

    companion object {
        const val IS_BLOCKED_NO = 0
        const val IS_BLOCKED_YES = 1
    }
}
