package com.jaltavo.gc.affinity.mgc.android.network

import java.net.URL

/**
 * Checks on URLs used by the network layer.
 */
object UrlUtils {
    /**
     * True when the URL uses the https scheme (in any letter case).
     */
    @JvmStatic
    fun isHTTPS(url: URL): Boolean = "https".equals(url.protocol, ignoreCase = true)
}
