/*
 * Handles a 401 response by setting the unauthorized flag in the application preferences and then
 * starting the portal, and keeps ApiErrorCallback's handling for all other errors.
 */
package com.jaltavo.gc.affinity.mgc.android.api.callback

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator

open class ApiErrorHandler(
    context: Context
) : ApiErrorCallback(context) {

    override fun onUnauthorized() {
        val application = WoodoosApplication.getInstance()
        val profilePreferences = application.preferences
        profilePreferences.setHttp401Unauthorized(true)
        ActivityNavigator.startPortal()
    }
}
