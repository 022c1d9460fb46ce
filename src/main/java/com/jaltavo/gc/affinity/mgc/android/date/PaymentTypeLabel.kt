/*
 * Maps a payment type code to a display label: each listed code picks its own string resource,
 * SNAP returns a fixed literal, and any other code falls back to R.string.Payroll.
 */
package com.jaltavo.gc.affinity.mgc.android.date

import android.content.res.Resources
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.id.R

class PaymentTypeLabel(private val resources: Resources, private val paymentType: String) : ValueProvider<String> {
    override fun value(): String = when (paymentType) {
        "BA" -> resources.getString(R.string.Bank_Account)
        "ATM" -> resources.getString(R.string.ATM)
        "CC" -> resources.getString(R.string.Credit_Card)
        "PC" -> resources.getString(R.string.My_Woo)
        "GP" -> resources.getString(R.string.Go_Pay)
        "SNAP" -> "SNAP pay"
        else -> resources.getString(R.string.Payroll)
    }
}
