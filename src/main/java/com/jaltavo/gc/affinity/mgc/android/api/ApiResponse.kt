/*
 * Base class for JSON responses; fields it does not know are ignored.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
open class ApiResponse {
    var error: ApiError? = null

    /**
     * True only when an error is present and its code is not zero, so the default code of -1
     * counts as an error.
     */
    fun errorExists(): Boolean {
        return error?.let { it.code != 0 } ?: false
    }

    override fun toString(): String {
        return "{\n    error: {\n%s\n    }\n}".format(error)
    }
}
