/*
 * Runs a subclass-supplied Provider inside a ProgressTask and hands back its output as the task
 * result. Subclasses only choose the provider; the callbacks, context and progress flag go
 * straight to ProgressTask.
 */
package com.jaltavo.gc.affinity.mgc.android.country.loader

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.view.task.ProgressTask

abstract class BaseJsonLoader<JsonResult>(context: Context,
                                          completeCallback: ApiCallbacks.ApiCallback<JsonResult>,
                                          errorCallback: ApiCallbacks.ErrorCallback?,
                                          showProgress: Boolean) : ProgressTask<JsonResult>(completeCallback, errorCallback, context, showProgress) {

    override fun execute(): JsonResult {

        val loader = createLoader()

        val result = loader.get()

        // The cast is unchecked because createLoader returns Provider<*>, so a mismatched provider
        // type fails only where the result is later used.
        return result as JsonResult
    }


    protected abstract fun createLoader(): Provider<*>

}
