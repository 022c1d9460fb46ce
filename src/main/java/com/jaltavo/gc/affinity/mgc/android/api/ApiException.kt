/*
 * Exception type for API failures that can carry an error code. Each constructor forwards its
 * arguments unchanged to the matching JapException constructor. OK (0) is the code that
 * ApiResponse.errorExists treats as success.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import com.jaltavo.jap.core.JapException

class ApiException : JapException {

    companion object {
        const val OK = 0
        const val UNEXPECTED_ERROR = 9999
    }

    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)

    constructor(errorCode: Int) : super(errorCode)
    constructor(errorCode: Int, message: String) : super(errorCode, message)
    constructor(errorCode: Int, message: String, cause: Throwable) : super(errorCode, message, cause)
    constructor(errorCode: Int, cause: Throwable) : super(errorCode, cause)
}
