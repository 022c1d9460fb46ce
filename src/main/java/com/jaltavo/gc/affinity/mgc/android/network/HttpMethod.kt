package com.jaltavo.gc.affinity.mgc.android.network

/**
 * The HTTP methods a RestfulApi may use; value is the method name as sent on the wire.
 */
enum class HttpMethod(val value: String) {
    /**
     * Method names are case-sensitive in HTTP, so each value must stay exactly the upper-case wire
     * name.
     */
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    HEAD("HEAD"),
    PATCH("PATCH")
}
