/*
 * Base class for REST requests. It holds the request body and builds the HTTP headers that every
 * request shares: content negotiation, language, and app identity and API key from the app config.
 * It adds Basic credentials when the user is logged in.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.util.LocaleUtils
import java.util.HashMap
import java.util.Locale
import okhttp3.Credentials

abstract class BaseRequest<Request, Response> protected constructor(
    protected val request: Request
) : RestfulApi<Request, Response> {

    override fun getRequestInternal(): Request = request

    /**
     * Builds a new map on each call, so a change of locale or login shows up on the next request.
     */
    override fun getHeaders(): Map<String, String> {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Accept-Encoding"] = "gzip"
            val bcp47Tag = LocaleUtils.getBccLangTag(Locale.getDefault())
            headers["Accept-Language"] = bcp47Tag
            headers["Content-Length"] = 0L.toString()

            val application = WoodoosApplication.getInstance()
            val appConfig = application.appConfig
            headers["X-MGC-APP-ID"] = appConfig.effectivePackageName
            headers["X-MGC-APP-Version"] = appConfig.versionName
            headers["X-MGC-API-Key"] = appConfig.apiKey
            headers["X-MGC-API-Version"] = appConfig.apiVersion
            val preferences = application.preferences
            if (preferences.isLoggedIn) {
                val userName = preferences.phoneNumber
                val passphrase = preferences.passphrase

                // OkHttp's Credentials.basic encodes the phone number and passphrase as a Basic
                // authorization value.
                val credentials = Credentials.basic(userName, passphrase)
                headers["Authorization"] = credentials
            }
            return headers
        }
}
