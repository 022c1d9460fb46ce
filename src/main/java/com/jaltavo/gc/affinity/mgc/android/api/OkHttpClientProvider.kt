/*
 * Lazily builds and caches one OkHttpClient, using the gateway URL and timeouts from the app
 * config. Callers read clientHolder, which builds the client on first use; release drops it, so
 * the next read builds a new one. For an HTTPS gateway, the client takes its socket factory, trust
 * manager and hostname verifier from SiteKeyStoreUtils.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import android.util.Log
import com.jaltavo.gc.affinity.mgc.android.api.http.IHolder
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.UrlUtils
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object OkHttpClientProvider {

    private val LOCK = Any()
    private val TAG = "OkHttpClientProvider"

    /**
     * Volatile so that the unlocked null check in ensureInitialized sees a holder that another
     * thread has fully published.
     */
    @Volatile
    private var holder: ClientHolder? = null

    class ClientHolder : IHolder {
        override var client: OkHttpClient? = null
    }

    private fun buildClient(): OkHttpClient {
        val application = WoodoosApplication.getInstance()
        val appConfig = application.appConfig
        val connectTimeout = appConfig.connectionTimeout
        val readTimeout = appConfig.readTimeout

        val builder = OkHttpClient().newBuilder()

        if (UrlUtils.isHTTPS(URL(appConfig.gatewayUrl))) {
            val sslContext = SiteKeyStoreUtils.get(application).sslContext()
            builder.sslSocketFactory(sslContext.socketFactory, SiteKeyStoreUtils.get(application).trustManager())
            val hostnameVerifier = SiteKeyStoreUtils.get(application).hostnameVerifier()
            builder.hostnameVerifier(hostnameVerifier)
        }

        builder.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)

        return builder.build()
    }

    /**
     * Double-checked locking: the second check inside the lock stops two threads from both
     * building a client. If building throws, holder stays null and the method returns false, so
     * the next call tries again.
     */
    private fun ensureInitialized(): Boolean {
        if (holder == null) {
            synchronized(LOCK) {
                if (holder == null) {
                    try {
                        holder = ClientHolder().apply {
                            client = buildClient()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Exception:", e)
                        return false
                    }
                }
            }
        }
        return true
    }

    val clientHolder: ClientHolder?
        get() = if (ensureInitialized()) {
            holder
        } else {
            null
        }

    fun release() {
        holder = null
        debug(TAG) { "$TAG released" }
    }
}
