package com.jaltavo.gc.affinity.mgc.android.network

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * TLS setup for the HTTP client: the key store holding the trusted certificates, the trust manager
 * built from it, the SSL context using that trust manager and the hostname verifier. A subclass
 * fills the fields when it is constructed.
 */
open class SslConfig {
    /**
     * Reading any of these before a subclass has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var keyStore: KeyStore
    lateinit var trustManager: TrustManager
    lateinit var sslContext: SSLContext
    lateinit var hostnameVerifier: HostnameVerifier

    open fun hostnameVerifier(): HostnameVerifier = hostnameVerifier

    open fun sslContext(): SSLContext = sslContext

    /**
     * The assigned trust manager must be an X509TrustManager; any other kind fails this cast with
     * ClassCastException.
     */
    open fun trustManager(): X509TrustManager = trustManager as X509TrustManager
}
