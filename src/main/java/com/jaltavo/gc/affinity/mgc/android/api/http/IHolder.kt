package com.jaltavo.gc.affinity.mgc.android.api.http

import okhttp3.OkHttpClient

/**
 * Holds the shared OkHttpClient that requests are sent with; null until one is built.
 */
interface IHolder {
    /**
     * Read-only here; the implementation decides when the client is built.
     */
    val client: OkHttpClient?
}
