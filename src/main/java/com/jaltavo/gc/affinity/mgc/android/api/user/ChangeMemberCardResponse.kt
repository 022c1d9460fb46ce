/*
 * Holds the reply to a member card change: the inherited error plus an isBlocked code compared
 * against the companion's 0 and 1 constants.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse

@Keep
class ChangeMemberCardResponse: ApiResponse() {
    @JsonProperty("isBlocked")
    var isBlocked: Int? = null

    /**
     * Kotlin names the property's own accessors isBlocked() and setBlocked(), so these add the
     * get/set-prefixed pair.
     */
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
                "}"
    }

    companion object {
        const val IS_BLOCKED_NO = 0
        const val IS_BLOCKED_YES = 1
    }
}
