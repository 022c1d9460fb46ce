/*
 * Base for network tasks: it passes the callbacks, context and progress flag to ProgressTask and
 * adds a mutable active flag that starts false.
 */
package com.jaltavo.gc.affinity.mgc.android.network

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.view.task.ProgressTask

abstract class AsyncNetworkRequest<Response>(
    context: Context,
    completeCallback: ApiCallbacks.ApiCallback<Response>,
    errorCallback: ApiCallbacks.ErrorCallback,
    showProgress: Boolean
) : ProgressTask<Response>(completeCallback, errorCallback, context, showProgress) {
    var active = false
}
