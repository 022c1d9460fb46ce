/*
 * Picks android.icu's SimpleDateFormat on API 24 (N) and later and java.text's on older devices;
 * both use the default date-time style and the device's default locale.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.icu.text.SimpleDateFormat
import android.os.Build
import common.value.source.ValueProvider

/**
 * Formats a millisecond timestamp as a date-time string.
 */
class FormattedDate(private val timeMilli: Long) : ValueProvider<String> {
    override fun value() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat.getDateTimeInstance().format(timeMilli)
        } else {
            java.text.SimpleDateFormat.getDateTimeInstance().format(timeMilli)
        }
}
