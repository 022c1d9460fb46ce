/*
 * Builds the TLS settings for the gateway from a certificate bundled in the app's assets. The
 * constructor puts the certificate in an in-memory key store and combines that store's trust
 * manager with the platform's. It then builds an SSLContext and a hostname verifier from them,
 * once. The companion's get(application) supplies the single instance, and the getters return the
 * built objects.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import android.app.Application
import com.jaltavo.gc.affinity.mgc.android.network.SslConfig
import com.jaltavo.gc.affinity.mgc.android.util.SingletonHolder
import java.io.BufferedInputStream
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SiteKeyStoreUtils private constructor(application: Application) : SslConfig() {

    companion object : SingletonHolder<SiteKeyStoreUtils, Application>(::SiteKeyStoreUtils) {
        private val TAG: String = SiteKeyStoreUtils::class.java.simpleName
    }

    object AcceptAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean = true
    }

    /**
     * Checks server chains against the bundled certificate first and, if that rejects them,
     * against the platform trust store. Client chains and accepted issuers use only the platform
     * manager.
     */
    class CompositeTrustManager(
        private val defaultManager: X509TrustManager,
        private val keyStoreManager: X509TrustManager
    ) : X509TrustManager {

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            defaultManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            try {
                keyStoreManager.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                defaultManager.checkServerTrusted(chain, authType)
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultManager.acceptedIssuers
        }
    }

    init {
        val certFactory = CertificateFactory.getInstance("X.509")
        // If the asset is missing or is not an X.509 certificate, the constructor throws.
        val certificate = BufferedInputStream(application.applicationContext.assets.open("certs/site.crt")).use {
            certFactory.generateCertificate(it) as X509Certificate
        }

        val keyStoreType = KeyStore.getDefaultType()
        debug(TAG) { "keyStoreType: $keyStoreType" }

        keyStore = KeyStore.getInstance(keyStoreType)
        keyStore.load(null, null) // Initialize empty KeyStore

        // Depends on the load call above; a KeyStore that has not been loaded throws
        // KeyStoreException here.
        keyStore.setCertificateEntry("site_x509", certificate)

        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)

        // Get default trust manager for composite
        val defaultTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null key store makes the factory use the platform's default trusted certificates.
        defaultTrustManagerFactory.init(null as KeyStore?)

        // Without a platform trust manager only the bundled certificate is trusted
        val defaultTrustManager = defaultTrustManagerFactory.trustManagers.firstOrNull { it is X509TrustManager } as? X509TrustManager
            ?: trustManagerFactory.trustManagers[0] as X509TrustManager

        // Casts the first manager to X509TrustManager; any other type would throw
        // ClassCastException here.
        val keyStoreTrustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
        trustManager = CompositeTrustManager(defaultTrustManager, keyStoreTrustManager)

        sslContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(trustManager), null)
        }

        // Accepts a connection when the server's first certificate equals the bundled one,
        // whatever the hostname. Otherwise, or when the peer is unverified, it defers to the
        // platform's default verifier.
        hostnameVerifier = HostnameVerifier { hostname, session ->
            val peerCertificate = try {
                session?.peerCertificates?.firstOrNull()
            } catch (e: SSLPeerUnverifiedException) {
                null
            }
            peerCertificate == certificate ||
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    override fun hostnameVerifier(): HostnameVerifier {
        return this.hostnameVerifier
    }

    override fun sslContext(): SSLContext {
        return this.sslContext
    }

    override fun trustManager(): X509TrustManager {
        return this.trustManager as X509TrustManager
    }
}
