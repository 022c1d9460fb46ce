/*
 * Stores an FCM token in preferences once its save call completes.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks

open class FcmTokenSaveCallback(private val fcmToken: String): ApiCallbacks.ApiCallback<ApiResponse> {
    override fun onComplete(response: ApiResponse?) {
        // Runs even for a null response; the body is never read.
        WoodoosApplication.getInstance().preferences.setFcmToken(fcmToken)
    }
}
