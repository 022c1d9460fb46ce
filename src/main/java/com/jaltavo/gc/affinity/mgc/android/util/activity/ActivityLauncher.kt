/*
 * Implements IntentStarter by forwarding each request to the wrapped Activity, which receives the
 * result.
 */
package com.jaltavo.gc.affinity.mgc.android.util.activity

import android.app.Activity
import android.content.Intent

class ActivityLauncher(private val activity: Activity) : IntentStarter {
    override fun startForResult(intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
