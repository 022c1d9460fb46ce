package com.jaltavo.gc.affinity.mgc.android.api

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.util.LocaleUtils
import common.value.source.ValueProvider
import java.util.Locale
import okhttp3.Credentials
import okhttp3.Request

/**
 * A plain OkHttp request builder signed like every gateway call: the same Accept, language, app and
 * API headers as BaseRequest, and Basic credentials while the user is logged in.
 */
class SignedRequest(
    private val builder: ValueProvider<Request.Builder>,
    private val context: Context
) : ValueProvider<Request.Builder> {

    override fun value(): Request.Builder {
        val requestBuilder = builder.value()
        // The cast throws ClassCastException unless the application object is a
        // WoodoosApplication.
        val application = context.applicationContext as WoodoosApplication
        val appConfig = application.appConfig
        // header() replaces a value the wrapped builder already set instead of adding a second
        // one.
        requestBuilder.header("Accept", "application/json")
        requestBuilder.header("Accept-Language", LocaleUtils.getBccLangTag(Locale.getDefault()))
        requestBuilder.header("X-MGC-APP-ID", appConfig.effectivePackageName)
        requestBuilder.header("X-MGC-APP-Version", appConfig.versionName)
        requestBuilder.header("X-MGC-API-Key", appConfig.apiKey)
        requestBuilder.header("X-MGC-API-Version", appConfig.apiVersion)
        val preferences = application.preferences
        // When logged out, no Authorization header is sent and the call goes unauthenticated.
        if (preferences.isLoggedIn) {
            requestBuilder.header("Authorization", Credentials.basic(preferences.phoneNumber, preferences.passphrase))
        }
        return requestBuilder
    }
}
