/*
 * Error body of an API response: a numeric code, a message and a local Throwable detail. The
 * annotation makes Jackson skip the detail when reading or writing JSON.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties("detail")
class ApiError {
    var code: Int = -1
    var message: String? = null
    private var detail: Throwable? = null

    fun getDetail(): Any? = detail

    fun setDetail(detail: Throwable) {
        this.detail = detail
    }

    override fun toString(): String {
        var detailStr = ""
        detail?.let { d ->
            detailStr = "%s\n%s".format(d::class.java.name, d.message)
        }

        // With no detail set, the detail field prints as an empty string.
        return "        code: %s\n        message: %s\n        detail: %s\n".format(code, message, detailStr)
    }
}
