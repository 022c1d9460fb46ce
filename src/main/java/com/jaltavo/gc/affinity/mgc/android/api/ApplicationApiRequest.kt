/*
 * Binds ApiRequest to the application context with enabled set to false, so callers supply only
 * the RestfulApi and its two callbacks.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks

class ApplicationApiRequest<Response>(
    restfulApi: RestfulApi<*, *>,
    completeCallback: ApiCallbacks.ApiCallback<Response>,
    errorCallback: ApiCallbacks.ErrorCallback
) : ApiRequest<Response>(
    WoodoosApplication.getInstance().applicationContext,
    restfulApi,
    completeCallback,
    errorCallback,
    false
)
