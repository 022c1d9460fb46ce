package com.jaltavo.gc.affinity.mgc.android.api.callback

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.api.ApiException

/**
 * Network failures and API errors are dropped silently. onHttpError still shows the base
 * messages.
 */
open class RepeatingRefreshRequestHandler(
    context: Context
) : ApiErrorCallback(context) {

    override fun onConnectionError(e: Throwable){}

    override fun onApiError(apiException: ApiException){}

    override fun onUnauthorized(){}
}
