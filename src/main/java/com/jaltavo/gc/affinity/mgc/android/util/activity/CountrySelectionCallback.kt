/*
 * Implements IntentStarter through the wrapped Fragment, so the result is delivered to that
 * fragment rather than only its activity.
 */
package com.jaltavo.gc.affinity.mgc.android.util.activity

import android.content.Intent
import androidx.fragment.app.Fragment

class CountrySelectionCallback(private val fragment: Fragment) : IntentStarter {

    override fun startForResult(intent: Intent, requestCode: Int) {
        fragment.startActivityForResult(intent, requestCode)
    }
}
