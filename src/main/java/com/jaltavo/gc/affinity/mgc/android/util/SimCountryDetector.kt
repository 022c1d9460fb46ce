package com.jaltavo.gc.affinity.mgc.android.util

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The ISO country code of the SIM card (such as "id"), or null when there is no SIM.
 */
object SimCountryDetector {
    fun getCountryIso(context: Context): String? {
        // No telephony service or an empty ISO code, as with no SIM, both give null.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.simCountryIso?.takeIf { it.isNotEmpty() }
    }
}
