/*
 * Keeps the base error display but ignores unauthorized responses.
 */
package com.jaltavo.gc.affinity.mgc.android.api.callback

import android.content.Context

open class ApiPresenterImpl(
    context: Context
) : ApiErrorCallback(context) {
    override fun onUnauthorized() {
    }
}
